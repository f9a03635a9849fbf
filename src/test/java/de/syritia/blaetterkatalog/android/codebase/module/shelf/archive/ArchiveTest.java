package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import android.content.Context;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.nio.file.Paths;
import java.util.*;
import java.util.stream.Collectors;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import server.StandInServer;
import static org.junit.Assert.*;

/** The archive's years and months from the server, merged as the archive selection merges its answers. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

    private StandInServer server;
    private ArchiveListService service;
    private String udid;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        Context context = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(context, context.getFilesDir());
        udid = settings.getUdid();
        // as ArchiveSelectionDialog builds its service
        service = new Retrofit.Builder().baseUrl(settings.getRawString("archive.url", ""))
                .addConverterFactory(GsonConverterFactory.create()).build().create(ArchiveListService.class);
    }

    @After
    public void tearDown() { server.stop(); }

    @Test
    public void answersMergeByGroupAndCollapseIntoOneGroup() throws Exception {
        Archive kiosk = fetch("1");
        Year year = kiosk.getGroups().get(0).getYears().get(0);
        assertEquals("2026", year.getValue());
        assertEquals(Arrays.asList(12, 11, 10), year.getMonths().stream().map(Month::getValue).collect(Collectors.toList()));
        // the selection lists group 0's years below an entry for the current shelf, also when there is one year
        kiosk.getGroups().get(0).getYears().add(0, Year.Companion.create("current"));

        // another group stays a group of its own
        kiosk.mergeArchive(fetch("2"));
        assertEquals(2, kiosk.getGroups().get(1).getId());
        // one answer for both groups collapses into the first; merged into group 1 it adds the year 2025
        Archive both = fetch("1,2").collapse();
        assertEquals(1, both.getGroups().size());
        kiosk.mergeArchive(both);
        assertEquals(new HashSet<>(Arrays.asList("2025", "2026")),
                kiosk.getGroups().get(0).getYears().stream().map(Year::getValue).collect(Collectors.toSet()));
    }

    private Archive fetch(String groupId) throws Exception {
        return service.fetchArchive(udid, groupId).execute().body();
    }
}
