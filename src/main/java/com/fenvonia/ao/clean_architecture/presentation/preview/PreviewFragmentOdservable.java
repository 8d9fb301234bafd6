package com.fenvonia.ao.clean_architecture.presentation.preview;

import java.util.Observable;

/**
 * The preview pages built so far. Each notification reaches every page: the change flag that
 * java.util.Observable requires is set on every call.
 */
public class PreviewFragmentOdservable extends Observable {

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
