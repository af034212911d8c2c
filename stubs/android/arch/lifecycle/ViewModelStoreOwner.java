// Stand-in for android.arch.lifecycle.ViewModelStoreOwner, which Maven Central does not serve at the version
// the support library 28 needs; the support library's FragmentActivity and Fragment use only what is here.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
	ViewModelStore getViewModelStore();
}
