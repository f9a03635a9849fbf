/*
 * Implements the shared username/password login flow. login() keeps the credentials in fields,
 * sends an OkHttp request built from settings, validates the plain or XML reply and reports the
 * outcome to the registered LoginListener. A successful login persists the credentials with Hawk,
 * and loadCredentials and hasStoredCredentials read them back under the same two keys. Subclasses
 * supply the endpoint through loginUrl(); for GET requests the credentials must go there too,
 * because buildLoginRequest adds a form body only for POST. setListener should be called before
 * login, since the success path calls the listener directly.
 */
package login.handler;

import timber.log.Timber;
import android.content.Context;
import android.util.Xml;

import com.orhanobut.hawk.Hawk;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;

import app.login.ErrorCode;
import login.api.Credentials2;
import app.login.security.LoginErrorType;
import login.api.LoginHandler;
import login.api.LoginListener;
import login.api.result.LoginResult;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseLoginHandler implements LoginHandler {
    /**
     * Static, so all handler instances share one client.
     */
    protected static final OkHttpClient httpClient = HttpClientFactory.INSTANCE.buildClient("authClient", 20_000L, 20_000L, 4200L);
    protected final Settings settings;
    protected final Context context;
    protected LoginListener listener;
    /**
     * These hold the credentials of the attempt in progress; notifyFailure and clearCredentials
     * reset them to null.
     */
    protected String username;
    protected String password;

    protected BaseLoginHandler(Settings settings, Context context) {
        this.settings = settings;
        this.context = context;
        // Hawk must be initialised before the credential reads and writes below; this step is
        // skipped when the context is null.
        if (context != null) {
            Hawk.init(context).build();
        }
    }

    protected static ErrorCode parseErrorCode(String error) {
        // Lookup order is key match first, then status-code match, else BK20003, and the result is
        // then folded by normalizeErrorCode. For example, if either lookup yields BK31004, the
        // method returns BK20001.
        ErrorCode errorCode = ErrorCode.BK20003;
        if (ErrorCode.findByKey(error) != null) {
            errorCode = ErrorCode.findByKey(error);
        } else if (ErrorCode.findByStatusCode(error) != null) {
            errorCode = ErrorCode.findByStatusCode(error);
        }
        return normalizeErrorCode(errorCode);
    }

    static ErrorCode normalizeErrorCode(ErrorCode errorCode) {
        // Collapses the BK31 codes into two general ones: 31002 to 31004 become BK20001, while
        // 31001 and 31005 become BK20003. Every other code passes through unchanged.
        if (errorCode == ErrorCode.BK31002 || errorCode == ErrorCode.BK31003 || errorCode == ErrorCode.BK31004) {
            errorCode = ErrorCode.BK20001;
        } else if (errorCode == ErrorCode.BK31001 || errorCode == ErrorCode.BK31005) {
            errorCode = ErrorCode.BK20003;
        }
        return errorCode;
    }

    @Override
    public Credentials2 loadCredentials() {
        // Returns null when no non-empty username is stored, so callers must check the result.
        if (hasStoredCredentials()) {
            String username = (String) Hawk.get("loginUsername");
            String password = (String) Hawk.get("loginPassword");
            return new LoginCredentials(username, password);
        } else {
            return null;
        }
    }

    @Override
    public void login(Credentials2 credentials) {
        // The fields are overwritten before any check, so notifyFailure and storeCredentials see
        // this attempt's values.
        this.username = credentials.getUsername();
        this.password = credentials.getPassword();
        // With no username, login disabled or no "login.url", no request is sent and the failure
        // BK20002 is reported synchronously.
        if (hasUsername() && isLoginConfigured()) {
            httpClient.newCall(buildLoginRequest()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e2) {
                    // LoginResult.create is evaluated before notifyFailure clears the username, so
                    // the result still names the user.
                    BaseLoginHandler.this.notifyFailure(LoginResult.create(BaseLoginHandler.this.username, LoginErrorType.HTTP_ERROR, ErrorCode.BK10500));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        int statusCode = response.code();
                        final ResponseBody body = response.body();
                        String bodyAsXml = body.string();
                        // A non-200 status fails even when the body would validate.
                        if (statusCode == 200 && BaseLoginHandler.this.isValidLoginResponse(bodyAsXml)) {
                            // Credentials are persisted before the listener runs, so
                            // loadCredentials hands back the values just used.
                            BaseLoginHandler.this.storeCredentials();
                            BaseLoginHandler.this.listener.onLoginSuccess(BaseLoginHandler.this.loadCredentials());
                        } else {
                            String error = BaseLoginHandler.this.parseErrorResponse(bodyAsXml);
                            // parseErrorResponse returns "PARSE_ERROR" when the reply has no
                            // readable error element or attribute.
                            if ("PARSE_ERROR".equals(error)) {
                                BaseLoginHandler.this.notifyFailure(LoginResult.create(BaseLoginHandler.this.username, LoginErrorType.PARSE_ERROR, ErrorCode.BK20003));
                            } else {
                                BaseLoginHandler.this.notifyFailure(LoginResult.create(BaseLoginHandler.this.username, LoginErrorType.ERROR_IN_RESPONSE, BaseLoginHandler.parseErrorCode(error)));
                            }
                        }
                        FileUtils.closeQuietly(body);
                    } catch (Exception e) {
                        BaseLoginHandler.this.notifyFailure(LoginResult.create(BaseLoginHandler.this.username, LoginErrorType.ERROR_IN_RESPONSE, ErrorCode.BK20003));
                    }
                }
            });
        } else {
            notifyFailure(LoginResult.create(this.username, LoginErrorType.ERROR_IN_RESPONSE, ErrorCode.BK20002));
        }
    }

    @Override
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }


    public boolean hasStoredCredentials() {
        // A stored empty username counts as no credentials.
        return Hawk.contains("loginUsername") &&
                !((String) Hawk.get("loginUsername")).isEmpty();
    }

    protected abstract String loginUrl();

    protected Request buildLoginRequest() {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(loginUrl());
        // no-cache and no-store keep login replies from being served from or written to the HTTP
        // cache.
        requestBuilder.cacheControl(new CacheControl.Builder().noCache().noStore().build());

        // The POST form field names come from usernameParam and passwordParam, which default to
        // "username" and "password".
        if (!isGetRequest()) {
            requestBuilder.method("POST", new FormBody.Builder()
                    .add(usernameParam(), username)
                    .add(passwordParam(), password)
                    .build()
            );
        }
        return requestBuilder.build();
    }

    /**
     * Expects a reply shaped like <root><error .../></root>. bk_error takes precedence over code
     * whatever their order, because the loop stops at bk_error but only records code. For <error
     * code="x" bk_error="y"/> the result is "y"; for <error/> it stays "PARSE_ERROR".
     */
    protected String parseErrorResponse(String serverResponse) {
        String error = "PARSE_ERROR";
        XmlPullParser xmlParser = Xml.newPullParser();
        StringReader xmlReader = new StringReader(serverResponse);

        try {
            xmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

            xmlParser.setInput(xmlReader);
            xmlParser.nextTag();
            // A different first element, or a first child that is not error, throws and yields
            // "PARSE_ERROR".
            xmlParser.require(XmlPullParser.START_TAG, null, "root");
            xmlParser.nextTag();

            //validate
            xmlParser.require(XmlPullParser.START_TAG, null, "error");

            for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
                if ("bk_error".equalsIgnoreCase(xmlParser.getAttributeName(i))) {
                    error = xmlParser.getAttributeValue(i);
                    break; // bk_error found. Break Loop.
                } else if ("code".equalsIgnoreCase(xmlParser.getAttributeName(i))) {
                    error = xmlParser.getAttributeValue(i);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Timber.w(e, "Error parsing error-response.");
            error = "PARSE_ERROR";
        } finally {
            FileUtils.closeQuietly(xmlReader);
        }
        return error;
    }

    protected String passwordParam() {
        return this.settings.getRawString("login.loginrequest.parameter.password", "password");
    }

    protected String usernameParam() {
        return this.settings.getRawString("login.loginrequest.parameter.username", "username");
    }

    protected void notifyFailure(LoginResult loginResult) {
        this.username = null;
        this.password = null;
        if (listener != null) {
            this.listener.onLoginFailure(loginResult);
        }
    }

    protected boolean hasUsername() {
        return username != null && !username.isEmpty();
    }

    protected boolean isLoginConfigured() {
        return this.settings != null &&
                this.settings.getBoolean("login.enabled", "false") &&
                this.settings.hasNonEmptyValue("login.url");
    }

    protected boolean isGetRequest() {
        // Any method other than GET (compared case-insensitively) means POST, and so does a null
        // settings object.
        return this.settings != null && "GET".equalsIgnoreCase(settings.getRawString("login.loginrequest.requestmethod", "POST"));
    }

    protected Boolean isValidLoginResponse(String serverResponse) {
        // A body of exactly "1" is accepted without parsing. Otherwise only the first element is
        // checked: it must be root and carry at least one attribute, so <root ok="1"/> passes and
        // <root/> fails.
        if (serverResponse.equals("1")) {
            return true;
        } else {
            XmlPullParser xmlParser = Xml.newPullParser();
            StringReader xmlReader = new StringReader(serverResponse);

            try {
                xmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                xmlParser.setInput(xmlReader);
                xmlParser.require(XmlPullParser.START_DOCUMENT, null, null);
                xmlParser.nextTag();
                xmlParser.require(XmlPullParser.START_TAG, null, "root");
                if (xmlParser.getAttributeCount() == 0) {
                    throw new IOException("Root-Element needs to have at least 1 attribute to be considered valid.");
                }

                return true;
            } catch (XmlPullParserException | IOException e) {
                Timber.w(e, "Error validating login response.");
                return false;
            } finally {
                FileUtils.closeQuietly(xmlReader);
            }
        }
    }

    protected void storeCredentials() {
        // Writes nothing for an empty username, which keeps hasStoredCredentials consistent with
        // what was saved.
        if (hasUsername()) {
            Hawk.put("loginUsername", this.username);
            Hawk.put("loginPassword", this.password);
        }
    }

    /**
     * Clears both the in-memory attempt and the persisted copy, after which loadCredentials
     * returns null.
     */
    protected void clearCredentials() {
        this.username = null;
        this.password = null;
        Hawk.delete("loginUsername");
        Hawk.delete("loginPassword");
    }
}
