/*
 * Base fragment for subclasses that name a layout to inflate; it also hands them the application
 * object and a Logger printer with no tag.
 */
package com.zalrezo.elfin.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.elfin.AppContext;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Printer;

public abstract class BaseFragement extends Fragment {

    protected AppContext appContext = AppContext.getInstance();
    protected Printer commonLog = Logger.t(null);

    public abstract int getFragmentLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getFragmentLayoutId(), container, false);
    }
}
