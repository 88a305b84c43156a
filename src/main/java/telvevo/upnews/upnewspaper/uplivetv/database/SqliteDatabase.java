/*
 * Keeps a local SQLite store of newspapers and live-news channels through Android's
 * SQLiteOpenHelper. On first open, onCreate builds three tables and seeds the newspaper and
 * live-channel rows through addNewsPaper and addLiveNews, handing them the handle it was given.
 * The readers run SELECT * and read columns by position, so the column order in the CREATE
 * statements is a contract they depend on. The update methods change the favourite status by _id
 * or the new flag by slug, and the readers see those values on their next query. A version bump
 * makes onUpgrade drop and rebuild everything, which resets that user state.
 */
package telvevo.upnews.upnewspaper.uplivetv.database;

import telvevo.upnews.upnewspaper.uplivetv.models.News;
import telvevo.upnews.upnewspaper.uplivetv.models.NewsPaper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The helper opens the database lazily: the first getReadableDatabase or getWritableDatabase call
 * creates the file and triggers onCreate, or triggers onUpgrade when the stored version is lower.
 */
public class SqliteDatabase extends SQLiteOpenHelper {
    private static final String TABLE_NEWSPAPERS = "newspapers";
    private static final String TABLE_NEWS = "news";
    private static final String TABLE_LIVENEWS = "livenews";
    /**
     * Declared as INTEGER PRIMARY KEY, so it aliases SQLite's rowid and inserts that omit it get
     * the next id automatically.
     */
    private static final String COLUMN_ID = "_id";

    //news papers columns
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_URL = "url";
    /**
     * Seeded as "N", set to "F" by addFavourite and to an empty string by removeFavourite.
     */
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_IMAGE = "image";
    private static final String COLUMN_EPAPER_URL = "epaperurl";
    private static final String COLUMN_EPAPER_STATUS = "epaperstatus";
    private static final String COLUMN_SLUG = "slug";
    /**
     * Set to "Y" or "N" by the slug-keyed flag methods.
     */
    private static final String COLUMN_ISNEW = "is_new";

    //news and live news columns
    private static final String NEWS_COLUMN_ID = "_id";
    private static final String NEWS_COLUMN_TITLE = "title";
    private static final String NEWS_COLUMN_URL = "url";
    private static final String NEWS_COLUMN_STATUS = "status";

    /**
     * File name passed to the helper. Changing it makes the app open a new, empty database that
     * onCreate seeds afresh.
     */
    private static final String DATABASE_NAME = "hindinews";
    //If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 2;


    public SqliteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order fixes the cursor indexes the readers use: _id 0, name 1, url 2, status
        // 3, image 4, epaperurl 5, epaperstatus 6, slug 7, is_new 8. Inserting a column in the
        // middle shifts every later index.
        String sql1 = "CREATE TABLE " + TABLE_NEWSPAPERS +
                "(" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_NAME + " TEXT," + COLUMN_URL + " TEXT," + COLUMN_STATUS + " TEXT," +
                COLUMN_IMAGE + " TEXT," + COLUMN_EPAPER_URL + " TEXT," + COLUMN_EPAPER_STATUS + " TEXT," + COLUMN_SLUG + " TEXT," + COLUMN_ISNEW + " TEXT)";
        db.execSQL(sql1);

        // Same four-column shape as livenews. Only addNews writes here.
        String sql2 = "CREATE TABLE " + TABLE_NEWS +
                "(" + NEWS_COLUMN_ID + " INTEGER PRIMARY KEY," + NEWS_COLUMN_TITLE + " TEXT," + NEWS_COLUMN_URL + " TEXT," + NEWS_COLUMN_STATUS + " TEXT)";
        db.execSQL(sql2);

        //LIVE NEWS
        String sql3 = "CREATE TABLE " + TABLE_LIVENEWS +
                "(" + NEWS_COLUMN_ID + " INTEGER PRIMARY KEY," + NEWS_COLUMN_TITLE + " TEXT," + NEWS_COLUMN_URL + " TEXT," + NEWS_COLUMN_STATUS + " TEXT)";
        db.execSQL(sql3);


        //NEWS NEWSPAPER LIST (ADD ITEM TO LIST)
        addNewsPaper(db, new NewsPaper("Jagran", "https://m.jagran.com", "N", "ic_jagran", "http://epaper.jagran.com/homepage.aspx", "A", "jagran", ""));
        addNewsPaper(db, new NewsPaper("Amar Ujala", "https://www.amarujala.com", "N", "ic_amar_ujala", "http://epaper.amarujala.com/?format=img", "A", "amar_ujala", ""));
        addNewsPaper(db, new NewsPaper("PATRIKA", "https://www.patrika.com/", "N", "ic_patrika", "http://epaper.patrika.com", "A"));
        addNewsPaper(db, new NewsPaper("Nav Bharat Times", "https://navbharattimes.indiatimes.com", "N", "ic_nbt", "http://epaper.navbharattimes.com", "A", "nav_bharat_times", ""));
        addNewsPaper(db, new NewsPaper("Live Hindustan", "https://www.livehindustan.com/", "N", "ic_deshbandhu", "http://epaper.livehindustan.com/", "A"));
        addNewsPaper(db, new NewsPaper("Prabhat Khabar", "https://www.prabhatkhabar.com", "N", "ic_prabhat_khabar", "http://epaper.prabhatkhabar.com", "A", "prabhat_khabar", ""));
        addNewsPaper(db, new NewsPaper("Jan Morcha", "http://janmorcha.in/portal/index.php", "N", "ic_patrika", "http://janmorcha.in/", "A"));
        addNewsPaper(db, new NewsPaper("Dainik NavaJyoti", "http://www.dainiknavajyoti.net", "N", "ic_dainic_navjyoti", "https://epaper.navajyoti.net/htdocs/", "A", "dainik_navjyoti", ""));
        addNewsPaper(db, new NewsPaper("Dainik Jaltedeep", "http://www.dainiknavajyoti.net", "N", "ic_dainic_navjyoti", "http://www.dainikjaltedeep.com/e-paper.php", "A", "dainik_navjyoti", ""));
        addNewsPaper(db, new NewsPaper("Pratahkal", "http://pratahkal.com/", "N", "ic_dainic_navjyoti", "http://epaper.pratahkal.com/", "A", "dainik_navjyoti", ""));
        addNewsPaper(db, new NewsPaper("Rashtradoot", "", "N", "ic_dainic_navjyoti", "http://epaper.rashtradoot.com/", "A", "dainik_navjyoti", ""));
        addNewsPaper(db, new NewsPaper("RANCHI EXPRESS", "http://ranchiexpress.com", "N", "ic_ranchiexpress", "http://ranchiexpress.com/epaper", "A"));
        addNewsPaper(db, new NewsPaper("NAI DUNIA", "http://naidunia.jagran.com", "N", "ic_naidunia", "http://naiduniaepaper.jagran.com/homepage.aspx", "A"));
        addNewsPaper(db, new NewsPaper("Punjab Kesari", "https://m.punjabkesari.in", "N", "ic_punjab_kesari", "http://epaper.punjabkesari.in", "A", "punjab_kesari", ""));
        addNewsPaper(db, new NewsPaper("DESHBANDHU", "http://www.deshbandhu.co.in", "N", "ic_deshbandhu", "http://www.deshbandhu.co.in/epaper.aspx", "A"));
        addNewsPaper(db, new NewsPaper("PANCHJANYA", "http://www.panchjanya.com", "N", "ic_panchjanya", "", "NA"));
        addNewsPaper(db, new NewsPaper("BUSINESS STANDARD LINE", "http://hindi.business-standard.com", "N", "ic_bus_standad", "", "NA"));
        addNewsPaper(db, new NewsPaper("HARI BHOOMI", "http://www.haribhoomi.com", "N", "ic_haribhoomi", "http://epaper.haribhoomi.com", "NA"));
        addNewsPaper(db, new NewsPaper("KHAS KHABARA", "http://www.khaskhabar.com", "N", "ic_khaskhabar", "", "NA"));
        addNewsPaper(db, new NewsPaper("HINDI MILAP", "", "N", "ic_hindi_milap", "http://webmilap.com/", "A"));
        addNewsPaper(db, new NewsPaper("LOKMAT SAMACHAR", "", "N", "ic_lokmat", "http://epaperlokmat.in/lokmatsamachar", "A"));
        addNewsPaper(db, new NewsPaper("DESHDOOT", "http://www.deshdoot.com", "N", "ic_deshdoot", "", "NA"));
        addNewsPaper(db, new NewsPaper("KRISHAK JAGAT", "https://www.krishakjagat.org", "N", "ic_krishak", "", "A"));
        addNewsPaper(db, new NewsPaper("DABANG DUNIA", "http://dabangdunia.co", "N", "ic_dabang_dunia", "http://epaper.dabangdunia.co", "A"));
        addNewsPaper(db, new NewsPaper("DESHONNAT", "", "N", "ic_deshonnati", "http://deshonnati.digitaledition.in", "A"));
        addNewsPaper(db, new NewsPaper("TARUN MITRA", "https://www.tarunmitra.in", "N", "ic_tarunmitra", "https://epaper.tarunmitra.in/", "A"));

        //ADD ALL NATIONAL HINDI NEWS PAPER
        addNewsPaper(db, new NewsPaper("WEB DUNIA", "http://hindi.webdunia.com", "N", "ic_webdunia", "", "A"));
        addNewsPaper(db, new NewsPaper("ONE INDIA HINDI", "https://hindi.oneindia.com", "N", "ic_oneindia", "", "A"));
        addNewsPaper(db, new NewsPaper("DAILY HINDI NEWS", "http://www.dailyhindinews.com", "N", "ic_dailyhindinews", "", "A"));
        addNewsPaper(db, new NewsPaper("INKHABAR.COM", "http://www.inkhabar.com", "N", "ic_inkhabar", "", "A"));
        addNewsPaper(db, new NewsPaper("SWATANTRAAWAZ", "http://www.swatantraawaz.com", "N", "ic_swatantraawaz", "", "A"));

        //LIVE NEWS ADD
        addLiveNews(db, new NewsPaper("News18 UP", "https://www.youtube.com/user/etvupindia", "N"));
        addLiveNews(db, new NewsPaper("AAJTAK", "https://www.youtube.com/user/aajtaktv", "N"));
        addLiveNews(db, new NewsPaper("ABP NEWS", "https://www.youtube.com/user/abpnewstv", "N"));
        addLiveNews(db, new NewsPaper("INDIA TV", "https://www.youtube.com/user/IndiaTV", "N"));
        addLiveNews(db, new NewsPaper("NDTV", "https://www.youtube.com/user/ndtvindia", "N"));
        addLiveNews(db, new NewsPaper("NEWS24", "https://www.youtube.com/user/News24page", "N"));
        addLiveNews(db, new NewsPaper("NEWS NATION", "https://www.youtube.com/user/NewsNationTV", "N"));
        addLiveNews(db, new NewsPaper("R BHARAT", "https://www.youtube.com/channel/UC7wXt18f2iA3EDXeqAVuKng", "N"));
        addLiveNews(db, new NewsPaper("DD NEWS", "https://www.youtube.com/user/DDNewsofficial", "N"));
        addLiveNews(db, new NewsPaper("Samachar Plus", "https://www.youtube.com/user/samacharplusonline", "N"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping with IF EXISTS keeps this safe when a table is absent. The order does not
        // matter because no foreign keys link the tables.
        Log.d("onUpgrade", "On Upgrade Called. New version : " + newVersion);
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWSPAPERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIVENEWS);
        // Create tables again
        onCreate(db);

    }


    //ALL NEWS PAPERS
    public List<NewsPaper> getNewsPapers() {

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        //2. build query
        List<NewsPaper> list = new ArrayList<>();
        // There is no ORDER BY, so the list follows whatever row order SQLite returns.
        String query = "select * from " + TABLE_NEWSPAPERS;
        Cursor cursor = db.rawQuery(query, null);

        // moveToFirst returns false on an empty table, so the method then returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                // The integer key is read as text and parsed back. This works because SQLite
                // renders an integer column as its decimal string.
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String url = cursor.getString(2);
                String status = cursor.getString(3);
                String image = cursor.getString(4);
                String epaperurl = cursor.getString(5);
                // Index 6, epaperstatus, is skipped. slug and is_new sit at 7 and 8 as laid out in
                // onCreate.
                String slug = cursor.getString(7);
                String is_new = cursor.getString(8);

                Log.d("getData", id + ", " + name + ", " + url + ", " + status + ", " + image + ", " + epaperurl + ", " + "slug : " + slug + ", isNew : " + is_new);
                // Blank or whitespace-only site urls are dropped. For example, a seed row with url
                // "" is stored but is never listed here.
                if (url.trim().length() > 0) {
                    NewsPaper newsPaper = new NewsPaper(id, name, url, status, image, epaperurl, slug, is_new);
                    list.add(newsPaper);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    //FAV NEWS PAPERS
    public List<NewsPaper> getNewsPapersFavourites() {

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        //2. build query
        List<NewsPaper> list = new ArrayList<>();
        // 'F' is the literal addFavourite writes. After removeFavourite sets the status to "",
        // that row no longer matches.
        String query = "select * from " + TABLE_NEWSPAPERS + " WHERE status = 'F'";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String url = cursor.getString(2);
                String status = cursor.getString(3);
                String image = cursor.getString(4);
                String epaperurl = cursor.getString(5);
                String slug = cursor.getString(7);
                String is_new = cursor.getString(8);
                // The same blank-url filter as getNewsPapers applies, so a favourite with an empty
                // site url is not listed.
                if (url.trim().length() > 0) {
                    NewsPaper newsPaper = new NewsPaper(id, name, url, status, image, epaperurl, slug, is_new);
                    list.add(newsPaper);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Lists every newspaper that has an e-paper address. The url is read but not used to filter.
     */
    public List<NewsPaper> getEPapers() {

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        //2. build query
        List<NewsPaper> list = new ArrayList<>();
        String query = "select * from " + TABLE_NEWSPAPERS;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String url = cursor.getString(2);
                String status = cursor.getString(3);
                String image = cursor.getString(4);
                String epaperurl = cursor.getString(5);
                String slug = cursor.getString(7);
                String is_new = cursor.getString(8);
                // This filters on the e-paper url instead of the site url. An entry with url ""
                // but a real e-paper address is included here, even though getNewsPapers leaves it
                // out.
                if (epaperurl.trim().length() > 0) {
                    // The e-paper address is placed in the url slot as well as its own, so a
                    // caller that opens getUrl lands on the e-paper page.
                    NewsPaper newsPaper = new NewsPaper(id, name, epaperurl, status, image, epaperurl, slug, is_new);
                    list.add(newsPaper);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    //ADD NEWS PAPER
    public void addNewsPaper(SQLiteDatabase db, NewsPaper newsPaper) {
        //3. create ContentValues to add key "column" and "value".
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, newsPaper.getName());
        values.put(COLUMN_URL, newsPaper.getUrl());
        values.put(COLUMN_STATUS, newsPaper.getStatus());
        values.put(COLUMN_IMAGE, newsPaper.getImage());
        values.put(COLUMN_EPAPER_URL, newsPaper.getEpaperurl());
        values.put(COLUMN_EPAPER_STATUS, newsPaper.getEpaperstatus());
        values.put(COLUMN_SLUG, newsPaper.getSlug());
        values.put(COLUMN_ISNEW, newsPaper.getIs_new());
        //4. insert
        db.insert(TABLE_NEWSPAPERS, null, values);
    }

    //ADD LIVE NEWS CHANNEL
    public void addLiveNews(SQLiteDatabase db, NewsPaper newsPaper) {
        //3. create ContentValues to add key "column" and "value".
        ContentValues values = new ContentValues();
        values.put(NEWS_COLUMN_TITLE, newsPaper.getName());
        values.put(NEWS_COLUMN_URL, newsPaper.getUrl());
        values.put(NEWS_COLUMN_STATUS, newsPaper.getStatus());
        //4. insert
        db.insert(TABLE_LIVENEWS, null, values);
    }

    //GET LIVE NEWS
    public List<NewsPaper> getNews() {

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        //2. build query
        List<NewsPaper> list = new ArrayList<>();
        String query = "select * from " + TABLE_LIVENEWS;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                // Positions follow the livenews CREATE statement: _id 0, title 1, url 2, status 3.
                String title = cursor.getString(1);
                String url = cursor.getString(2);
                String fav = cursor.getString(3);
                NewsPaper newsPaper = new NewsPaper(title, url, fav);
                list.add(newsPaper);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    //ADD NEWS
    public void addNews(News news) {
        //3. create ContentValues to add key "column" and "value".
        ContentValues values = new ContentValues();
        values.put(NEWS_COLUMN_TITLE, news.getTitle());
        values.put(NEWS_COLUMN_URL, news.getUrl());
        values.put(NEWS_COLUMN_STATUS, news.getStatus());
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        //4. insert
        db.insert(TABLE_NEWS, null, values);
    }


    /**
     * Marks one newspaper row as favourite by its _id, such as an id taken from getNewsPapers. An
     * id that matches no row updates nothing and raises no error.
     */
    public void addFavourite(int id) {
        //3. create ContentValues to add key "column" and "value".
        ContentValues values = new ContentValues();
        // This "F" must stay in step with the WHERE clause in getNewsPapersFavourites.
        values.put(COLUMN_STATUS, "F");
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        //4. update
        db.update(TABLE_NEWSPAPERS, values, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Clears the favourite by writing an empty string rather than the seeded "N". Either value
     * keeps the row out of the favourites query.
     */
    public void removeFavourite(int id) {
        //3. create ContentValues to add key "column" and "value".
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, "");
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        //4. update
        db.update(TABLE_NEWSPAPERS, values, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }


    /**
     * Matches by slug, so every row sharing a slug changes together. For example, four seed rows
     * share one slug value, and one call flips all four to "Y".
     */
    public void setNewFlag(String slug) {
        //3. create ContentValues to add key "column" and "value".
        ContentValues values = new ContentValues();
        values.put(COLUMN_ISNEW, "Y");
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        //4. update
        db.update(TABLE_NEWSPAPERS, values, COLUMN_SLUG + " = ?", new String[]{slug});
    }

    /**
     * Writes "N" to every row with this slug. Rows seeded with an empty is_new also become "N"
     * once this runs for their slug.
     */
    public void setRemoveNewFlag(String slug) {
        //3. create ContentValues to add key "column" and "value".
        ContentValues values = new ContentValues();
        values.put(COLUMN_ISNEW, "N");
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        //4. update
        db.update(TABLE_NEWSPAPERS, values, COLUMN_SLUG + " = ?", new String[]{slug});
    }


}
