/*
 * Exposes the pod LiveData held by the BleManager singleton to UI observers, fetching it once when
 * the view model is built.
 */
package co.lanvevio.lanvevio.ui.view_models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import co.lanvevio.lanvevio.ble.BleManager;

public class PodsObserverViewModel extends ViewModel {

    private LiveData<BleManager.BlePod> pods;

    public PodsObserverViewModel() {
        this.pods = BleManager.getInstance().getPodsLiveData();
    }

    public LiveData<BleManager.BlePod> getPods() {
        return pods;
    }
}
