package de.syritia.blaetterkatalog.xcore.android.ui;

import android.os.Bundle;

import de.syritia.blaetterkatalog.android.codebase.app.errors.InvalidSettingException;
import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;
import de.syritia.blaetterkatalog.xcore.android.XCoreData;
import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.api.handler.XCoreConfigExtensionHandler;

public class XCoreDataBundle {

    public static final String BUNDLEKEY_XCOREDATA = "BUNDLE_XCORE_XCOREDATA";
    public static final String BUNDLEKEY_CATALOGCALLBACK = "BUNDLE_XCORE_CATALOGCALLBACK";
    public static final String BUNDLEKEY_XCOREADD2CARTHANDLER = "BUNDLE_XCORE_XCOREADD2CARTHANDLER";
    public static final String BUNDLEKEY_XCORECATALOGCONFIGEXTENSIONHANDLER =
            "BUNDLE_XCORE_XCORECATALOGCONFIGEXTENSIONHANDLER";

    private Bundle dataBundle;

    public XCoreDataBundle() {
        setupWithDefaults();
    }
    public XCoreDataBundle(Bundle bundle) {
        setupWithDefaults();
        dataBundle.putAll(bundle);
    }

    private void setupWithDefaults() {
        if (dataBundle == null) {
            dataBundle = new Bundle();
        }
    }

    /**
     * Callback interface for catalog related event-Resultobjectes
     *
     * @return returns the callback object that was set with {@link #setCatalogCallback(BlaetterkatalogCallback)}
     */
    public BlaetterkatalogCallback getCatalogCallback() {
        if(dataBundle != null && dataBundle.containsKey(BUNDLEKEY_CATALOGCALLBACK)) {
            return dataBundle.getParcelable(BUNDLEKEY_CATALOGCALLBACK);
        }
        return null;
    }

    public Bundle getDataBundle() {
        return dataBundle;
    }

    /**
     * Support for a single one click buy option.
     *
     * @return returns the Add2CartHandler object that was set with {@link #setXCoreAdd2CartHandler(Add2CartHandler)}
     */
    public Add2CartHandler getXCoreAdd2CartHandler() {
        if(dataBundle != null && dataBundle.containsKey(BUNDLEKEY_XCOREADD2CARTHANDLER)) {
            return dataBundle.getParcelable(BUNDLEKEY_XCOREADD2CARTHANDLER);
        }
        return null;
    }

    /**
     * Special case if more than just "show" option in catalog. Also, other Config Values can be specified with this option.
     *
     * @return returns the XCoreCatalogConfigExtensionHandler object that was set with {@link #setXCoreConfigExtensionHandler(XCoreConfigExtensionHandler)}
     */
    public XCoreConfigExtensionHandler getXCoreConfigExtensionHandler() {
        if(dataBundle != null && dataBundle.containsKey(BUNDLEKEY_XCORECATALOGCONFIGEXTENSIONHANDLER)) {
            return dataBundle.getParcelable(BUNDLEKEY_XCORECATALOGCONFIGEXTENSIONHANDLER);
        }
        return null;
    }

    /**
     * Contains all xcore-relevant data to display and initialize the catalog viewer itself.
     *
     * @return returns the XCoreData object that was set with {@link #setXCoreData(XCoreData)}
     * @throws InvalidSettingException if no XCoreData was set
     */
    public XCoreData getXCoreData() throws InvalidSettingException {
        if(dataBundle == null) {
            throw new InvalidSettingException(BUNDLEKEY_XCOREDATA, null);
        }
        XCoreData xCoreData = dataBundle.getParcelable(BUNDLEKEY_XCOREDATA);
        if (xCoreData == null) {
            throw new InvalidSettingException(BUNDLEKEY_XCOREDATA, null);
        }
        return xCoreData;
    }

    /**
     * Callback interface for catalog related event-Resultobjectes
     *
     * @param catalogCallback the main catalog callback
     */
    public void setCatalogCallback(BlaetterkatalogCallback catalogCallback) {
        dataBundle.putParcelable(BUNDLEKEY_CATALOGCALLBACK, catalogCallback);
    }

    /**
     * Support for a single one click buy option.
     *
     * @param xCoreAdd2CartHandler add2CartHandler
     */
    public void setXCoreAdd2CartHandler(Add2CartHandler xCoreAdd2CartHandler) {
        dataBundle.putParcelable(BUNDLEKEY_XCOREADD2CARTHANDLER, xCoreAdd2CartHandler);
    }

    /**
     * Special case if more than just "show" option in catalog. Also, other Config Values can be specified with this option.
     *
     * @param xCoreConfigExtensionHandler the config extension handler
     */
    public void setXCoreConfigExtensionHandler(XCoreConfigExtensionHandler xCoreConfigExtensionHandler) {
        dataBundle.putParcelable(BUNDLEKEY_XCORECATALOGCONFIGEXTENSIONHANDLER, xCoreConfigExtensionHandler);
    }

    /**
     * Contains all xcore-relevant data to display and initialize the catalog viewer itself.
     *
     * @param xCoreData the xcore data
     */
    public void setXCoreData(XCoreData xCoreData) {
        dataBundle.putParcelable(BUNDLEKEY_XCOREDATA, xCoreData);
    }
}
