/*
 * Fetches an ad plist from an http(s) URL or a local file, turns it into an AdPlist and announces
 * it through a LocalBroadcastManager broadcast. Callers go through start, which queues work.
 * onHandleWork takes the remote path when the source looks like a URL and the network is up;
 * otherwise it reads the source as a file path. Both paths run parsePlist and mark the result
 * updated when its version exceeds the version passed in. The remote path is asynchronous, so its
 * result is published later from the OkHttp callback through deliverResult rather than from
 * onHandleWork.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.model;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.dd.plist.NSString;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xml.sax.SAXException;

/**
 * Lädt die Ad-Plist aus einer entfernten oder lokalen Quelle und verschickt das Ergebnis als lokalen Broadcast.
 */
public class AdPlistService extends JobIntentService {

    /**
     * The broadcast is sent only when the application is a BaseApplication with a non-null
     * context; otherwise the result is dropped without logging. A null plist is still sent, so
     * receivers of this action must handle a missing extra.
     */
    private void publishResult(final AdPlist plist){

        final Intent publishResultIntent = new Intent("de.syritia.blaeterkatalog.android.adplist.received");
        publishResultIntent.putExtra("adplist_result", plist);

        if (getApplication() instanceof BaseApplication && ((BaseApplication)getApplication()).getContext() != null){
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(((BaseApplication)getApplication()).getContext()).sendBroadcast(publishResultIntent);
        }
    }

    /**
     * Expects a dictionary at the root and copies only string values; a missing key leaves the
     * constructor default (version 0, the others null). Any failure discards the whole result and
     * returns null. This includes a non-dictionary root, a non-string value, or a version such as
     * "2.5" that Integer.parseInt rejects.
     */
    private static AdPlist parsePlist(InputStream inputStream){
        AdPlist currentPlist = new AdPlist();
        try {

            com.dd.plist.NSDictionary dict = (com.dd.plist.NSDictionary) PropertyListParser.parse(inputStream);
            if (dict.containsKey("version")) {
                final NSString dictVersion = (NSString) dict.get("version");
                currentPlist.setVersion(Integer.parseInt(dictVersion.getContent()));
            }
            if (dict.containsKey("type")) {
                currentPlist.setType(((NSString) dict.get("type")).getContent());
            }
            if (dict.containsKey("link")) {
                currentPlist.setLink(((NSString) dict.get("link")).getContent());
            }
            if (dict.containsKey("ad-graphic")) {
                currentPlist.setAdGraphic(((NSString) dict.get("ad-graphic")).getContent());
            }
            if (dict.containsKey("url")) {
                currentPlist.setUrl(((NSString) dict.get("url")).getContent());
            }
            if (dict.containsKey("data")) {
                currentPlist.setData(((NSString) dict.get("data")).getContent());
            }



        }catch (PropertyListFormatException e){
            timber.log.Timber.e("FormatException paring Ad-Plist: '%s'.", e.getMessage());
            return null;
        }catch (java.text.ParseException e){
            timber.log.Timber.e("ParseException parsing Ad-Plist: '%s'.", e.getMessage());
            return null;
        }catch (ParserConfigurationException e){
            timber.log.Timber.e("ParserConfigurationException parsing Ad-Plist: '%s'.", e.getMessage());
            return null;
        }catch (SAXException e){
            timber.log.Timber.e("SAXException parsing Ad-Plist: '%s'.", e.getMessage());
            return null;
        }catch (UnsupportedOperationException operationException){
            timber.log.Timber.e("AdPlist-Parsing failed due to: '"+operationException.getMessage()+"'.");
            return null;
        }catch (Exception e){
            timber.log.Timber.e("Unexpected error caught while parsing Ad-Plist: '%s'.", e.getMessage());
            return null;
        }

        return currentPlist;
    }

    /**
     * Returns null for a null or blank path, a missing file, or an open or parse failure. With a
     * file version of 5 and a known version of 4 the result is marked updated; at 4 or below it is
     * not.
     */
    private AdPlist loadLocalPlist(final String path, final int version){

        Closeable plistResource = null;
        AdPlist localPlist = null;
        if (path != null && !path.trim().isEmpty()){
            final File localPlistFile = new File(path);
            if (localPlistFile.exists()){
                try{

                    plistResource = new FileInputStream(localPlistFile);
                    localPlist = parsePlist((InputStream)plistResource);
                    if (localPlist != null){

                        localPlist.setUpdated(localPlist.getVersion() > version);
                        localPlist.setLocal(true);


                    }

                }catch (IOException e){
                    timber.log.Timber.e(e, "Error parsing Ad-Plist from local source.");
                }finally {
                    // Closes the file whether parsing succeeded or not.
                    FileUtils.closeQuietly(plistResource);
                }
            }else {
                timber.log.Timber.d("Local Ad-Plist does not exist: '%s'.", path);
            }
        }
        return localPlist;
    }

    /**
     * Only issues the request; the result arrives on an OkHttp callback thread after this method
     * and onHandleWork have returned. A null or blank URL is logged and nothing is published.
     */
    private void loadRemotePlist(String aPlistUrl, final int aVersion){
        if (aPlistUrl != null){
            if (!"".equals(aPlistUrl.trim())){

                final Request aRequest = new Request.Builder()
                        .url(aPlistUrl)
                        .get()
                        .build();



                HttpClientFactory.INSTANCE.getClient(null).newCall(aRequest)
                        .enqueue(new okhttp3.Callback() {
                            // A network failure still publishes, passing a null remote result to
                            // deliverResult.
                            @Override
                            public void onFailure(Call call, IOException e) {
                                timber.log.Timber.e(e ,"IOException loading the Ad-Plist.");
                                deliverResult(null, aVersion);
                            }

                            @Override
                            public void onResponse(Call call, Response response){
                                InputStream plistAsStream = null;
                                ResponseBody aBody = null;
                                AdPlist remoteDelivery = null;
                                try{
                                    aBody = response.body();

                                    // A response without a body returns here without publishing
                                    // anything, unlike onFailure.
                                    if (aBody == null){
                                        return;
                                    }
                                    plistAsStream = aBody.byteStream();
                                    if (plistAsStream != null){

                                        // The HTTP status is not inspected, so any body is parsed.
                                        // A body that does not parse yields null, which
                                        // deliverResult still publishes.
                                        remoteDelivery = parsePlist(plistAsStream);
                                        if (remoteDelivery != null){
                                            remoteDelivery.setUpdated(remoteDelivery.getVersion() > aVersion);
                                            remoteDelivery.setLocal(false);
                                        }
                                    }
                                    deliverResult(remoteDelivery, aVersion);
                                }catch (Exception e){
                                    // Exceptions thrown while reading or delivering are only
                                    // logged, so no broadcast follows them.
                                    timber.log.Timber.e(e,"Unable to handle plist-response.");
                                }finally {

                                    // The early return for a missing body also passes through
                                    // here, so the stream and body are closed on every exit.
                                    FileUtils.closeQuietly(plistAsStream);
                                    FileUtils.closeQuietly(aBody);
                                }
                            }
                        });


            }else {
                timber.log.Timber.i("source path is empty");
            }
        }else {
            timber.log.Timber.i("source path is empty");
        }
    }





    /**
     * Every call enqueues under the fixed job id 123. The source and version travel as the
     * adplist_source and adplist_version extras that onHandleWork reads.
     */
    public static void start(final Context aContext, final String aSource, final int source_version){
        final Intent startIntent = new Intent(aContext, AdPlistService.class);
        startIntent.putExtra("adplist_source", aSource);
        startIntent.putExtra("adplist_version", source_version);
        JobIntentService.enqueueWork(aContext, AdPlistService.class, 123, startIntent);
    }







    /**
     * Receives the remote outcome, null on failure, and passes a result to publishResult. With no
     * remote result, it publishes whatever the local lookup returned.
     */
    private void deliverResult(final AdPlist remotePlistResult, final int aVersion){
        final AdPlist localPlistResult = loadLocalPlist(null, aVersion);
        if (remotePlistResult != null){
            if (localPlistResult != null && localPlistResult.getVersion() >= remotePlistResult.getVersion()){
                publishResult(localPlistResult);
            }else {

                publishResult(remotePlistResult);
            }
        }else {

            publishResult(localPlistResult);
        }
    }


    @Override
    protected void onHandleWork(Intent aIntent) {

        String aPlistSource = aIntent.getStringExtra("adplist_source");
        // A missing version extra counts as 0, so any plist with a positive version is marked
        // updated.
        int aLocalVersion = aIntent.getIntExtra("adplist_version", 0);


        // startsWith("http") already covers https URLs. When the network is unavailable, a URL
        // source falls through to the local branch and is treated as a file path, so null is
        // published unless a file of that name exists.
        if (aPlistSource != null &&
            !aPlistSource.trim().isEmpty() &&
            (aPlistSource.startsWith("http") || aPlistSource.startsWith("https")) &&
            NetworkUtils.isNetworkAvailable(getApplicationContext())
                ){
            timber.log.Timber.i("Initiating Ad-Plist from remote resource: '"+aPlistSource+"'.");
            loadRemotePlist(aPlistSource, aLocalVersion);
        }else {
            timber.log.Timber.i("Initiating Ad-Plist from local resource: '"+aPlistSource+"'.");
            // Here the result is published synchronously before onHandleWork returns.
            publishResult(loadLocalPlist(aPlistSource, aLocalVersion));

        }
    }


}
