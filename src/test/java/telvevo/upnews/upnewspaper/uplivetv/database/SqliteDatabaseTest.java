/*
 * Runs the SqliteDatabase helper on Robolectric, so Android's SQLite classes work without a
 * device. Each test builds a new helper on the application context and drives it through its
 * public methods. Results are checked either through those same methods or by raw SQL on
 * getReadableDatabase. The assertions pin down the seed: 31 newspapers, 10 live channels and an
 * empty news table, with ids following seed order. Every test expects freshly seeded data at its
 * start; for example, the first paper it adds must get id 32.
 */
package telvevo.upnews.upnewspaper.uplivetv.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import telvevo.upnews.upnewspaper.uplivetv.models.News;
import telvevo.upnews.upnewspaper.uplivetv.models.NewsPaper;

@RunWith(RobolectricTestRunner.class)
public class SqliteDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Constructed before any test body runs, but the version-one test writes the file itself
     * before its first getReadableDatabase call on this helper.
     */
    private final SqliteDatabase database = new SqliteDatabase(context);

    /**
     * Closes the helper after every test, because every test opens its database through it.
     */
    @After
    public void close() {
        database.close();
    }

    private static List<String> names(List<NewsPaper> papers) {
        List<String> names = new ArrayList<>();
        for (NewsPaper paper : papers) {
            names.add(paper.getName());
        }
        return names;
    }

    /**
     * Returns the first paper whose name matches exactly, or null. A test that reads fields from
     * the result therefore fails with a NullPointerException if the name is missing.
     */
    private static NewsPaper find(List<NewsPaper> papers, String name) {
        for (NewsPaper paper : papers) {
            if (paper.getName().equals(name)) {
                return paper;
            }
        }
        return null;
    }

    /**
     * Returns the first column of the first row as a long, so it serves both count(*) queries and
     * single _id lookups. The query must return at least one row; otherwise getLong fails on the
     * empty cursor.
     */
    private long count(String sql) {
        Cursor cursor = database.getReadableDatabase().rawQuery(sql, null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    @Test
    public void firstReadCreatesAndSeedsTheThreeTables() {
        // Looks the three tables up by name in sqlite_master, so any other tables in the file do
        // not affect the count.
        assertEquals(3, count("select count(*) from sqlite_master where type = 'table'"
                + " and name in ('newspapers', 'news', 'livenews')"));
        assertEquals(31, count("select count(*) from newspapers"));
        assertEquals(10, count("select count(*) from livenews"));
        assertEquals(0, count("select count(*) from news"));
        // These go through count but return the matching _id. Jagran, seeded first, gets 1, and
        // SWATANTRAAWAZ gets 31, equal to the row count, so ids follow seed order with no gaps.
        assertEquals(1, count("select _id from newspapers where name = 'Jagran'"));
        assertEquals(31, count("select _id from newspapers where name = 'SWATANTRAAWAZ'"));
    }

    @Test
    public void getNewsPapersListsEachPaperWithAWebsite() {
        List<NewsPaper> papers = database.getNewsPapers();
        // Only 27 of the 31 seeded rows are listed, and list order starts with Jagran at id 1.
        assertEquals(27, papers.size());
        NewsPaper jagran = papers.get(0);
        assertEquals(1, jagran.getId());
        assertEquals("Jagran", jagran.getName());
        assertEquals("https://m.jagran.com", jagran.getUrl());
        assertEquals("N", jagran.getStatus());
        assertEquals("ic_jagran", jagran.getImage());
        assertEquals("http://epaper.jagran.com/homepage.aspx", jagran.getEpaperurl());
        assertEquals("jagran", jagran.getSlug());
        assertEquals("", jagran.getIs_new());
        NewsPaper patrika = find(papers, "PATRIKA");
        assertEquals(3, patrika.getId());
        // A listed paper may carry a null slug, so callers of getSlug must allow for null.
        assertNull(patrika.getSlug());
        // Rashtradoot is left out of this list but appears in the epaper list below.
        assertFalse(names(papers).contains("Rashtradoot"));
    }

    @Test
    public void getEPapersListsEachPaperWithAnEPaperUrlInTheUrlSlot() {
        // For each paper, this list puts the epaper address in the url field as well as in
        // epaperurl, as the two matching assertions for Rashtradoot show.
        List<NewsPaper> epapers = database.getEPapers();
        assertEquals(21, epapers.size());
        NewsPaper rashtradoot = find(epapers, "Rashtradoot");
        assertEquals(11, rashtradoot.getId());
        assertEquals("http://epaper.rashtradoot.com/", rashtradoot.getUrl());
        assertEquals("http://epaper.rashtradoot.com/", rashtradoot.getEpaperurl());
        assertTrue(names(epapers).contains("HARI BHOOMI"));
        assertFalse(names(epapers).contains("PANCHJANYA"));
    }

    @Test
    public void favouritesAreMarkedAndUnmarkedById() {
        NewsPaper patrika = find(database.getNewsPapers(), "PATRIKA");
        database.addFavourite(patrika.getId());
        // Id 999 matches no row, and the favourites count of 1 shows the call has no effect rather
        // than failing.
        database.addFavourite(999);
        List<NewsPaper> favourites = database.getNewsPapersFavourites();
        assertEquals(1, favourites.size());
        assertEquals("PATRIKA", favourites.get(0).getName());
        assertEquals("F", favourites.get(0).getStatus());

        // Removing an id that was never a favourite also changes nothing.
        database.removeFavourite(999);
        assertEquals(1, database.getNewsPapersFavourites().size());
        database.removeFavourite(patrika.getId());
        assertTrue(database.getNewsPapersFavourites().isEmpty());
        // After removal the paper is still listed; only its status changes, and it drops out of
        // the favourites.
        assertEquals("", find(database.getNewsPapers(), "PATRIKA").getStatus());
    }

    @Test
    public void newFlagIsSetAndRemovedOnEveryPaperWithTheSlug() {
        // One slug can belong to several rows: it flags three listed papers, and also Rashtradoot,
        // which only the epaper list shows.
        database.setNewFlag("dainik_navjyoti");
        List<String> flagged = new ArrayList<>();
        for (NewsPaper paper : database.getNewsPapers()) {
            if ("Y".equals(paper.getIs_new())) {
                flagged.add(paper.getName());
            }
        }
        // Comparing against an ordered list also checks that flagged papers keep getNewsPapers
        // order.
        assertEquals(List.of("Dainik NavaJyoti", "Dainik Jaltedeep", "Pratahkal"), flagged);
        assertEquals("Y", find(database.getEPapers(), "Rashtradoot").getIs_new());

        // Removal writes "N" on every row with the slug, while Jagran, with another slug, keeps
        // its seeded value.
        database.setRemoveNewFlag("dainik_navjyoti");
        assertEquals("N", find(database.getNewsPapers(), "Pratahkal").getIs_new());
        assertEquals("N", find(database.getEPapers(), "Rashtradoot").getIs_new());
        assertEquals("", find(database.getNewsPapers(), "Jagran").getIs_new());
    }

    @Test
    public void getNewsListsTheLiveChannelsInSeedOrder() {
        // Despite its name, getNews returns the live channels: it yields 10 rows, matching
        // livenews, while the news table is empty.
        List<NewsPaper> channels = database.getNews();
        assertEquals(10, channels.size());
        assertEquals("News18 UP", channels.get(0).getName());
        assertEquals("https://www.youtube.com/user/etvupindia", channels.get(0).getUrl());
        assertEquals("N", channels.get(0).getStatus());
        assertEquals("Samachar Plus", channels.get(9).getName());
    }

    @Test
    public void addNewsStoresTheItemInTableNews() {
        database.addNews(new News("Headline", "https://example.com/a", "N"));
        Cursor cursor = database.getReadableDatabase().rawQuery("select title, url, status from news", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Headline", cursor.getString(0));
        assertEquals("https://example.com/a", cursor.getString(1));
        assertEquals("N", cursor.getString(2));
        assertEquals(1, cursor.getCount());
        cursor.close();
        // The added item goes only to table news, and the channel count stays at 10, so getNews
        // does not read that table.
        assertEquals(10, database.getNews().size());
    }

    @Test
    public void addNewsPaperAndAddLiveNewsOnAnOpenDatabaseShowInTheLists() {
        // addNewsPaper and addLiveNews take a database the caller has already opened, so the test
        // opens a writable one and passes it in.
        SQLiteDatabase db = database.getWritableDatabase();
        database.addNewsPaper(db, new NewsPaper("New Paper", "https://paper.example", "N", "ic_new", "https://epaper.example", "A", "new_paper", "Y"));
        database.addLiveNews(db, new NewsPaper("New Channel", "https://channel.example", "N"));

        NewsPaper paper = find(database.getNewsPapers(), "New Paper");
        // Id 32 follows directly after the 31 seeded rows, which only holds on a freshly seeded
        // database.
        assertEquals(32, paper.getId());
        assertEquals("new_paper", paper.getSlug());
        assertEquals("Y", paper.getIs_new());
        assertEquals("https://epaper.example", find(database.getEPapers(), "New Paper").getUrl());
        List<NewsPaper> channels = database.getNews();
        assertEquals(11, channels.size());
        // The new channel is appended last, at index 10 after the ten seeded ones.
        assertEquals("https://channel.example", channels.get(10).getUrl());
    }

    @Test
    public void openingAVersionOneFileDropsAndReseedsTheTables() {
        // Builds a version-one file named hindinews by hand, with a narrower schema and a
        // favourite row, before the helper has opened it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("hindinews"), null);
        old.execSQL("CREATE TABLE newspapers(_id INTEGER PRIMARY KEY, name TEXT, url TEXT, status TEXT)");
        old.execSQL("INSERT INTO newspapers(name, url, status) VALUES ('Old Paper', 'http://old.example', 'F')");
        old.execSQL("CREATE TABLE news(_id INTEGER PRIMARY KEY, title TEXT)");
        old.setVersion(1);
        old.close();

        // Opening moves the file to version 2; the old favourite is gone and the seeded rows are
        // back, so the old tables were dropped and rebuilt rather than migrated.
        assertEquals(2, database.getReadableDatabase().getVersion());
        assertEquals(27, database.getNewsPapers().size());
        assertEquals("Jagran", database.getNewsPapers().get(0).getName());
        assertTrue(database.getNewsPapersFavourites().isEmpty());
        assertEquals(10, database.getNews().size());
        assertEquals(0, count("select count(*) from news"));
    }
}
