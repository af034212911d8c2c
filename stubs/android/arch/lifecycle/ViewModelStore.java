// Stand-in for android.arch.lifecycle.ViewModelStore, which Maven Central does not serve at the version the
// support library 28 needs; the support library's FragmentActivity and Fragment use only what is here.
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
	/**
	 * No put: always empty.
	 */
	private final HashMap<String, ViewModel> models = new HashMap<>();

	/** Clears every model held, as the owner is finally destroyed. */
	public final void clear() {
		for (ViewModel model : models.values()) {
			model.onCleared();
		}
		models.clear();
	}
}
