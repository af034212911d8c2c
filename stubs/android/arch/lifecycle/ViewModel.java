// Stand-in for android.arch.lifecycle.ViewModel, which Maven Central does not serve at the version the
// support library 28 needs; the support library's FragmentActivity and Fragment use only what is here.
package android.arch.lifecycle;

public abstract class ViewModel {
	/** Called when the owning store is cleared, so the model can release what it holds. */
	protected void onCleared() {
	}
}
