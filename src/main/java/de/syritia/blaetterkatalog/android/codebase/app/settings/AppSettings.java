package de.syritia.blaetterkatalog.android.codebase.app.settings;

import timber.log.Timber;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Class that encapsulates all applications settings.
 * <p>
 * Values from the bundled <em>application.properties</em> take precedence. Otherwise the providers are asked in
 * order: external properties file, mutable preferences, nme preferences, runtime preferences and finally
 * <em>default.properties</em>.
 * <p>
 * The name of the external property file can be configured via key
 * <em>localization.settingsprovider.filename</em>.
 * <p>
 * Some settings can be changed on application runtime and have to be persisted
 * (e.g. current configs, current locale...) to preserve these settings for the
 * next startup. For these kind of settings there are providers with read/write
 * support (for example {@link MutablePreferencesProvider}).
 * <p>
 * Changes to a preference can be persisted by calling {@link #commit()}.
 */
public class AppSettings implements Settings {

    private final Context context;

    private final File directory;

    private SettingsProvider defaultProvider;

    private SettingsProvider fileProvider;

    private PreferencesProvider runtimePrefs;

    private PreferencesProvider nmePrefs;

    private MutablePreferencesProvider mutablePrefs;

    /**
     * This provider should proof to be the provider with the most accurate values. These is contained here all the
     * settings information gathered from an application.properties file.
     */
    private SettingsProvider applicationProvider;

    /** The providers. */
    private List<SettingsProvider> providers;

    /** The storages. */
    private Map<StorageType, SettingsEditor> storages;

    /**
     * Map to allow setting objects on runtime without persisting anything. Values are read via
     * {@link #getObject(String, Object)}.
     */
    private Map<String, Object> overrides = new HashMap<String, Object>();

    private String udid;
    
    private String eid;


    /**
     * Instantiates a new app settings.
     *
     * @param context
     *            the context
     */
    public AppSettings(final Context context, final File directory) {
        this.context = context.getApplicationContext();
        this.directory = directory;
    }

    /**
     * Ensure the initialisation of the providers.
     */
    private void ensureProviders() {

        if ( this.providers == null ) {
            initProviders();
        }
    }

    /**
     * Ensure the initialisation of the storages.
     */
    private void ensureStorages() {

        if ( this.storages == null ) {
            initStorages();
        }
    }

    private SettingsProvider getDefaultProvider() {
        if ( this.defaultProvider == null ) {
            this.defaultProvider = new AssetPropertiesProvider( this.context.getAssets(), "default.properties" );
            this.defaultProvider.load();
        }
        return this.defaultProvider;
    }

    /**
     * Get the file provider.
     *
     * @return the file provider
     */
    private SettingsProvider getFileProvider() {
        if ( this.fileProvider == null ) {
            final String fileName = getRawString( "localization.settingsprovider.filename", "bk.properties" );
            final File file = new File( this.directory, fileName );
            this.fileProvider = new FilePropertiesProvider( file );
            this.fileProvider.load();
        }
        return this.fileProvider;
    }

    /**
     * Gets the nme provider.
     *
     * @return the nme provider
     */
    private SettingsProvider getNmeProvider() {
        if ( this.nmePrefs == null ) {
            final String prefIdentifier = getRawString( "settings.provider.nme.prefidentifier", "nmeAppPrefs" );
            this.nmePrefs = new PreferencesProvider( this.context, prefIdentifier );
        }

        return this.nmePrefs;
    }

    /**
     * Gets the runtime provider.
     *
     * @return the runtime provider
     */
    private SettingsProvider getRuntimeProvider() {
        if ( this.runtimePrefs == null ) {
            final String prefIdentifier = getRawString( "settings.provider.runtime.prefidentifier", "BkSharedPreferences" );
            this.runtimePrefs = new PreferencesProvider( this.context, prefIdentifier );
        }

        return this.runtimePrefs;
    }

    /**
     * Gets the mutable provider.
     *
     * @return the mutable provider
     */
    private MutablePreferencesProvider getMutableProvider() {
        if ( this.mutablePrefs == null ) {
            final String prefIdentifier = getRawString( "settings.provider.mutable.prefidentifier", "bkAppMutablePrefs" );
            this.mutablePrefs = new MutablePreferencesProvider( this.context, prefIdentifier );
        }

        return this.mutablePrefs;
    }

    /**
     * Load application provider.
     */
    private void loadApplicationProvider() {
        this.applicationProvider = new AssetPropertiesProvider( this.context.getAssets(), "application.properties" );
        this.applicationProvider.load();
    }

    /**
     * Inits the providers.
     */
    private void initProviders() {

        this.providers = new ArrayList<SettingsProvider>();
        // order is very important!!! file > mutableprefs > nmePrefs > runtimePrefs > default
        this.providers.add( getFileProvider() );
        this.providers.add( getMutableProvider() );
        this.providers.add( getNmeProvider() );
        this.providers.add( getRuntimeProvider() );
        this.providers.add( getDefaultProvider() );
    }

    /**
     * Inits the storages.
     */
    private void initStorages() {
        this.storages = new HashMap<StorageType, SettingsEditor>();
        this.storages.put( StorageType.SHARED_PREFS, getMutableProvider() );
    }

    @Override
    public boolean isTrue(final String key) {
        return (getString( key ) != null) && "true".equalsIgnoreCase( getString( key ) );
    }

    @Override
    public String getString(final String key) {
        return getStringWithDefault( key, null );
    }

    @Override
    public boolean isFalse(final String key) {
        return (getString( key ) == null) || "false".equalsIgnoreCase( getString( key ) );
    }

    @Override
    public void reset() {
        this.fileProvider = null;
        initProviders();
    }

    @Override
    public void commit() {
        ensureStorages();
        for ( final SettingsEditor storage : this.storages.values() ) {
            storage.commit();
        }
    }

    @Override
    public Object getObject(final String key, final Object defaultValue) {
        return this.overrides.containsKey( key ) ? this.overrides.get( key ) : defaultValue;
    }

    @Override
    public String getStringWithDefault(final String key, final String defaultValue) {

        String value = null;

        if ( (value = getRawString( key, null )) == null ) {
            ensureProviders();

            for ( final SettingsProvider provider : this.providers ) {
                if ( provider.containsKey( key ) ) {
                    value = provider.getProperty( key, defaultValue );
                    break;
                }
            }

            // remove quotation marks from the value
            if ( value != null ) {
                value = value.replace( "\"", "" );
            }

        }

        return value == null ? defaultValue : value;
    }

    @Override
    public boolean hasValue(final String key) {
        return (getString( key ) != null) && !getString( key ).isEmpty();
    }

    @Override
    public boolean hasNonEmptyValue(final String key) {
        final String value = getRawString( key, null );
        return (value != null) && !value.isEmpty();
    }

    @Override
    public String getRawString(final String key, final String defaultValue) {
        String value = null;

        if (this.applicationProvider == null) {
            loadApplicationProvider();
        }

        value = this.applicationProvider.getProperty( key, defaultValue );
        if ( value != null ) {
            value = value.replace( "\"", "" );
        }

        return value;
    }



    @Override
    public void removeValue(final String key, final StorageType storageType) {

        ensureStorages();
        if ( this.storages.get( storageType ) != null ) {
            final SettingsEditor storage = this.storages.get( storageType );
            storage.remove( key );
        }
    }

    @Override
    public String getUdid() {

        if ( this.udid == null ) {
            this.udid = getString( "bkudid" );
            if ( this.udid == null ) {
                this.udid = UUID.randomUUID().toString();
                putValue( "bkudid", this.udid, StorageType.SHARED_PREFS );
            }
            Timber.i( "Generated UUID: '%s'.", this.udid );
        }
        return this.udid;
    }

    @Override
    public void putValue(final String key, final String value, final StorageType storageType) {
        ensureStorages();
        if ( this.storages.get( storageType ) != null ) {
            this.storages.get( storageType ).putString( key, value );
        }
    }

    @Override
    public void setObject(final String key, final Object value) {

        if ( value == null && this.overrides.containsKey( key ) ) {
            this.overrides.remove( key );
        } else if ( value != null ) {
            this.overrides.put( key, value );
        }

    }

	@Override
	public boolean getBoolean(String key, String defaultValue) {
		
		return "true".equalsIgnoreCase(getRawString(key, defaultValue));
	}

	@Override
	public String getEid() {
 	    if ( this.eid == null ) {
            this.eid = getString( "bkeid" );
        }
        return this.eid;
	}
}
