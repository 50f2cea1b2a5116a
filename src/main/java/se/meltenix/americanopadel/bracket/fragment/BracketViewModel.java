/*
 * Holds the bracket position picked most recently, so anything observing getSelectedItem is
 * notified each time selectItem stores a new one.
 */
package se.meltenix.americanopadel.bracket.fragment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BracketViewModel extends ViewModel {
    private final MutableLiveData<BracketPosition> selectedItem = new MutableLiveData<>();

    public void selectItem(BracketPosition item) {
        // setValue has to be called on the main thread, and observers only receive the latest
        // value.
        selectedItem.setValue(item);
    }

    public LiveData<BracketPosition> getSelectedItem() {
        return selectedItem;
    }
}
