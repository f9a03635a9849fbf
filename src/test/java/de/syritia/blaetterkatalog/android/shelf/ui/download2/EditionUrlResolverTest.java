package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import com.squareup.otto.Bus;
import app.login.ErrorCode;
import app.login.security.SecurityService;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.ShelfParser;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ErrorCodeException;
import login.api.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Paths;
import server.StandInServer;
import static org.junit.Assert.*;

/** Which edition zip the download of a shelf element asks for. */
@RunWith(RobolectricTestRunner.class)
public class EditionUrlResolverTest {

    private StandInServer server;
    private final SecurityService anonymous = new SecurityService(new LoginHandler() {
        public Credentials2 loadCredentials() { return null; }
        public void login(Credentials2 credentials) { }
        public void logout() { }
        public void setListener(LoginListener listener) { }
    }, new Bus());

    @Before
    public void setUp() throws Exception { server = StandInServer.start(18080, Paths.get("stubs/server/data")); }

    @After
    public void tearDown() { server.stop(); }

    @Test
    public void retinaZipFallsBackToAndroidZipAndNoZipIsBadUrl() throws Exception {
        Element2 e1 = element(0);
        EditionUrlResolver resolver = resolver(true);
        assertEquals("http://localhost:18080/catalogs/e1/edition_android.zip", resolver.resolveUri(e1).toString());
        // at density 2 edition_retina.zip is asked first; the server has none
        RuntimeEnvironment.setQualifiers("xhdpi");
        assertEquals("http://localhost:18080/catalogs/e1/edition_android.zip", resolver.resolveUri(e1).toString());

        e1.putAttribute("cat_url", "http://localhost:18080/catalogs/gone/");
        try {
            resolver.resolveUri(e1);
            fail("no zip of a vanished edition");
        } catch (ErrorCodeException e) {
            assertEquals(ErrorCode.BK40005, e.getErrorCode());
        }
    }

    @Test
    public void editionToBeBoughtLoadsItsPreviewWhilePreviewsAreOn() throws Exception {
        Element2 e2 = element(2);
        assertEquals("http://localhost:18080/previews/e2/edition_android.zip", resolver(true).resolveUri(e2).toString());
        assertEquals("http://localhost:18080/catalogs/e2/edition_android.zip", resolver(false).resolveUri(e2).toString());
    }

    private EditionUrlResolver resolver(boolean previews) {
        return new EditionUrlResolver(RuntimeEnvironment.getApplication(), new ShelfTitleResolver(anonymous, previews));
    }

    /** The kiosk shelf's elements: e1, group, e2, gallery. */
    private static Element2 element(int position) throws Exception {
        try (InputStream in = new URL("http://localhost:18080/getappdata.do?path=shelf&groupId=1").openStream()) {
            return new ShelfParser().parse(in).getElements().get(position);
        }
    }
}
