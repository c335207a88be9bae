/*
 * Tracks location permission, location services and Bluetooth availability as LiveData for an
 * access screen. Values arrive two ways: EventBus subscriber methods post the flag carried by each
 * event, and refreshStatuses reads the current state from LocationUtils and PodsLog. The
 * constructor registers with the default EventBus and onCleared unregisters, so events reach this
 * object only in between. Every update uses postValue, so callers may be on any thread and
 * observers receive the values on the main thread.
 */
package co.lanvevio.lanvevio.ui.access;

import co.lanvevio.lanvevio.repositories.LoginRepository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import pods.PodsLog;

import events.BluetoothEnabledEvent;
import events.LocationPermissionEvent;
import events.LocationServicesEnabledEvent;

import location.LocationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.activity.LoginState;

public class AccessViewModel extends ViewModel {

    private MutableLiveData<Boolean> locationPermissionState = new MutableLiveData<>();

    private MutableLiveData<Boolean> locationServicesState= new MutableLiveData<>();

    private MutableLiveData<Boolean> bluetoothState= new MutableLiveData<>();


    private LiveData<LoginState> deviceStatusSource;


    AccessViewModel(LoginRepository deviceLoginRepository) {
        deviceStatusSource = deviceLoginRepository.getLoginStatus();
        // Registration must be matched by the unregister in onCleared; without it the default bus
        // keeps this view model reachable after it is cleared.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onBluetoothEnabledEvent(BluetoothEnabledEvent data){
        bluetoothState.postValue(data.isEnabled);
    }

    @Subscribe
    public void onLocationPermissionEvent(LocationPermissionEvent data){
        locationPermissionState.postValue(data.locationPermission);
    }


    @Subscribe
    public void onLocationServicesEnabledEvent(LocationServicesEnabledEvent data){
        locationServicesState.postValue(data.locationServicesEnabled);
    }

    @Override
    protected void onCleared() {
        EventBus.getDefault().unregister(this);
        super.onCleared();

    }

    LiveData<Boolean> getBluetoothEnabled() {
        return bluetoothState;
    }

    LiveData<Boolean> getLocationPermission() {

        return locationPermissionState;
    }

    LiveData<Boolean> getLocationServicesEnabled() {

        return locationServicesState;
    }


    /**
     * Only the Bluetooth permission is checked here, through PodsLog, and the result is negated.
     */
    boolean isPermissionMissing(Context context) {

        return !PodsLog.hasBluetoothPermission(context);

    }

    void requestLocationAccess(){
        PodsLog.requestAccess();
    }

    void refreshStatuses(Context context) {
        // If several posts happen before the main thread runs, each LiveData delivers only its
        // latest value.
        locationServicesState.postValue(LocationUtils.isLocationServicesEnabled(context));
        locationPermissionState.postValue(LocationUtils.hasLocationPermission(context));
        bluetoothState.postValue(PodsLog.isBluetoothEnabled());
    }
}
