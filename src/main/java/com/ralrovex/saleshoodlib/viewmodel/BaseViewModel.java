/*
 * Holds the LiveData channels that screens observe for progress, spinner and toast messages,
 * errors and error logging; subclasses push values into them, and showNetworkError turns a network
 * error into a toast message.
 */
package com.ralrovex.saleshoodlib.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;

public class BaseViewModel extends ViewModel {
    private final MutableLiveData<Boolean> showProgress = new MutableLiveData<>();
    private final MutableLiveData<String> showSpinnerMessage = new MutableLiveData<>();
    private final MutableLiveData<String> showToastMessage = new MutableLiveData<>();
    private final MutableLiveData<String> showError = new MutableLiveData<>();
    private final MutableLiveData<String> logError = new MutableLiveData<>();

    /**
     * Each getter returns the same mutable instance every time, so observers and callers that set
     * values share one channel.
     */
    public MutableLiveData<Boolean> getShowProgress() {
        return showProgress;
    }

    public MutableLiveData<String> getShowSpinnerMessage() {
        return showSpinnerMessage;
    }

    public MutableLiveData<String> getShowToastMessage() {
        return showToastMessage;
    }

    public MutableLiveData<String> getShowError() {
        return showError;
    }

    public MutableLiveData<String> getLogError() {
        return logError;
    }

    /**
     * A null error posts an empty string, so observers still get an update. Setting value must
     * happen on the main thread.
     */
    protected void showNetworkError(NetworkResponseError networkError) {
        showToastMessage.setValue(networkError != null ? networkError.getErrorMessage() : "");
    }
}
