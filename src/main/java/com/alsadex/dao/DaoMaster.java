/*
 * Sets up the SQLite schema for 92 entity tables and hands out sessions over it. The static
 * createAllTables and dropAllTables walk one fixed list of DAO classes and ask each class to
 * create or drop its table. The nested OpenHelper runs createAllTables on Android's first-open
 * callback, and DevOpenHelper answers any version change by dropping and recreating everything. A
 * DaoMaster instance, built over an open database, registers one configuration per DAO class in
 * the inherited daoConfigMap. newSession passes that map to a DaoSession, which copies each entry
 * for itself. SCHEMA_VERSION links the two: the helper reports it to SQLiteOpenHelper and the
 * master passes it to its base class.
 */
package com.alsadex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 172): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /** Schemas up to 171 are rebuilt by Application's upgrade path; newer ones migrate. */
    public static final int SCHEMA_VERSION = 172;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Tables are created in one fixed order, which every other list in this class and in
        // DaoSession repeats. The order goes by entity name, character by character, with
        // uppercase before lowercase and a shorter name before any longer name it begins. That is
        // why ALnsEntityCategory and AMediaCate come before Account, and Advert comes before
        // AdvertCampaign. ifNotExists is passed straight to each DAO. With true, an existing table
        // is left as it is. With false, an existing table makes that call throw, and the tables
        // later in this list are not created.
        ALnsEntityCategoryDao.createTable(db, ifNotExists);
        AMediaCateDao.createTable(db, ifNotExists);
        AccountDao.createTable(db, ifNotExists);
        AdvertDao.createTable(db, ifNotExists);
        AdvertCampaignDao.createTable(db, ifNotExists);
        AdvertConfigDao.createTable(db, ifNotExists);
        AgendaSectionDao.createTable(db, ifNotExists);
        AttendeeDirectoryModuleDao.createTable(db, ifNotExists);
        AuthDesignProfileDao.createTable(db, ifNotExists);
        AuthFieldDao.createTable(db, ifNotExists);
        AuthGeneralDao.createTable(db, ifNotExists);
        AuthLoginDao.createTable(db, ifNotExists);
        AuthMyVisitDao.createTable(db, ifNotExists);
        AuthNotLoggedDao.createTable(db, ifNotExists);
        AuthProfileMenuDao.createTable(db, ifNotExists);
        AuthStructureDao.createTable(db, ifNotExists);
        AuthentRegistrationDao.createTable(db, ifNotExists);
        BadgeDao.createTable(db, ifNotExists);
        BadgeStructureDao.createTable(db, ifNotExists);
        BeaconModuleDao.createTable(db, ifNotExists);
        BeaconTriggerDao.createTable(db, ifNotExists);
        BoothDao.createTable(db, ifNotExists);
        CategoryMediaDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        CreditsDao.createTable(db, ifNotExists);
        DesignDao.createTable(db, ifNotExists);
        DownloadDao.createTable(db, ifNotExists);
        EncounterDao.createTable(db, ifNotExists);
        EventsLauncherModuleDao.createTable(db, ifNotExists);
        ExternalEventDao.createTable(db, ifNotExists);
        FileObjectDao.createTable(db, ifNotExists);
        HomeButtonDao.createTable(db, ifNotExists);
        HomeTopButtonDao.createTable(db, ifNotExists);
        InfoDao.createTable(db, ifNotExists);
        InfoEventDao.createTable(db, ifNotExists);
        LeadsEncounterDao.createTable(db, ifNotExists);
        LeadsExportDao.createTable(db, ifNotExists);
        LeadsExportFormatDao.createTable(db, ifNotExists);
        LeadsFieldsIndexDao.createTable(db, ifNotExists);
        LeadsModuleDao.createTable(db, ifNotExists);
        LeadsQRCodeDao.createTable(db, ifNotExists);
        LeadsQRCodeFieldsDao.createTable(db, ifNotExists);
        LeadsQRCodeFieldsListDao.createTable(db, ifNotExists);
        LeadsQualifierDao.createTable(db, ifNotExists);
        LeadsQualifierQualifiersDao.createTable(db, ifNotExists);
        LeadsSettingsDao.createTable(db, ifNotExists);
        LeadsSettingsExportDao.createTable(db, ifNotExists);
        LeadsSettingsLeadsDao.createTable(db, ifNotExists);
        LeadsSettingsQualifierDao.createTable(db, ifNotExists);
        LeadsSettingsScanDao.createTable(db, ifNotExists);
        LnsActionDao.createTable(db, ifNotExists);
        LnsCategoryDao.createTable(db, ifNotExists);
        LnsEntityDao.createTable(db, ifNotExists);
        LnsFieldDao.createTable(db, ifNotExists);
        LnsFieldDescriptionDao.createTable(db, ifNotExists);
        LnsModuleDao.createTable(db, ifNotExists);
        LnsSectionDao.createTable(db, ifNotExists);
        LnsSettingsDao.createTable(db, ifNotExists);
        LnsSortDao.createTable(db, ifNotExists);
        LnsStructureDao.createTable(db, ifNotExists);
        MapHDMobilModuleDao.createTable(db, ifNotExists);
        MapLocationDao.createTable(db, ifNotExists);
        MapModuleDao.createTable(db, ifNotExists);
        MediaDao.createTable(db, ifNotExists);
        MediaModuleDao.createTable(db, ifNotExists);
        MenuTemplateDao.createTable(db, ifNotExists);
        MvLnsDao.createTable(db, ifNotExists);
        MvLnsAnnotationNoteDao.createTable(db, ifNotExists);
        MvLnsAudioNoteDao.createTable(db, ifNotExists);
        MvLnsPhotoNoteDao.createTable(db, ifNotExists);
        MvLnsVideoNoteDao.createTable(db, ifNotExists);
        MvLnsWrittenNoteDao.createTable(db, ifNotExists);
        MyAgendaDao.createTable(db, ifNotExists);
        MyAgendaEventDao.createTable(db, ifNotExists);
        MyAgendaFormDao.createTable(db, ifNotExists);
        MyAgendaGroupDao.createTable(db, ifNotExists);
        MyAgendaV4ModuleDao.createTable(db, ifNotExists);
        NetworkItemDao.createTable(db, ifNotExists);
        PartnerDao.createTable(db, ifNotExists);
        PhotoboothDao.createTable(db, ifNotExists);
        PlanDao.createTable(db, ifNotExists);
        PoiDao.createTable(db, ifNotExists);
        PushNotificationDao.createTable(db, ifNotExists);
        RootDataDao.createTable(db, ifNotExists);
        SplashDao.createTable(db, ifNotExists);
        StartupDao.createTable(db, ifNotExists);
        StatDao.createTable(db, ifNotExists);
        StatisticDao.createTable(db, ifNotExists);
        VisitDao.createTable(db, ifNotExists);
        WallDao.createTable(db, ifNotExists);
        WaypointDao.createTable(db, ifNotExists);
        // Last of the 92 tables. A new DAO has to be added here, to dropAllTables, to the
        // constructor below and to the lists in DaoSession. Leaving it out here means a fresh
        // install has no table for it. Leaving it out of the constructor makes DaoSession's lookup
        // for it fail.
        WebLinkModuleDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Drops the same 92 tables in the same order as createAllTables. With ifExists true, an
        // absent table is skipped. With false, the first absent table throws and the tables after
        // it stay. Tables in the file that none of these DAOs own are never touched, so they
        // survive a drop-and-recreate.
        ALnsEntityCategoryDao.dropTable(db, ifExists);
        AMediaCateDao.dropTable(db, ifExists);
        AccountDao.dropTable(db, ifExists);
        AdvertDao.dropTable(db, ifExists);
        AdvertCampaignDao.dropTable(db, ifExists);
        AdvertConfigDao.dropTable(db, ifExists);
        AgendaSectionDao.dropTable(db, ifExists);
        AttendeeDirectoryModuleDao.dropTable(db, ifExists);
        AuthDesignProfileDao.dropTable(db, ifExists);
        AuthFieldDao.dropTable(db, ifExists);
        AuthGeneralDao.dropTable(db, ifExists);
        AuthLoginDao.dropTable(db, ifExists);
        AuthMyVisitDao.dropTable(db, ifExists);
        AuthNotLoggedDao.dropTable(db, ifExists);
        AuthProfileMenuDao.dropTable(db, ifExists);
        AuthStructureDao.dropTable(db, ifExists);
        AuthentRegistrationDao.dropTable(db, ifExists);
        BadgeDao.dropTable(db, ifExists);
        BadgeStructureDao.dropTable(db, ifExists);
        BeaconModuleDao.dropTable(db, ifExists);
        BeaconTriggerDao.dropTable(db, ifExists);
        BoothDao.dropTable(db, ifExists);
        CategoryMediaDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
        CreditsDao.dropTable(db, ifExists);
        DesignDao.dropTable(db, ifExists);
        DownloadDao.dropTable(db, ifExists);
        EncounterDao.dropTable(db, ifExists);
        EventsLauncherModuleDao.dropTable(db, ifExists);
        ExternalEventDao.dropTable(db, ifExists);
        FileObjectDao.dropTable(db, ifExists);
        HomeButtonDao.dropTable(db, ifExists);
        HomeTopButtonDao.dropTable(db, ifExists);
        InfoDao.dropTable(db, ifExists);
        InfoEventDao.dropTable(db, ifExists);
        LeadsEncounterDao.dropTable(db, ifExists);
        LeadsExportDao.dropTable(db, ifExists);
        LeadsExportFormatDao.dropTable(db, ifExists);
        LeadsFieldsIndexDao.dropTable(db, ifExists);
        LeadsModuleDao.dropTable(db, ifExists);
        LeadsQRCodeDao.dropTable(db, ifExists);
        LeadsQRCodeFieldsDao.dropTable(db, ifExists);
        LeadsQRCodeFieldsListDao.dropTable(db, ifExists);
        LeadsQualifierDao.dropTable(db, ifExists);
        LeadsQualifierQualifiersDao.dropTable(db, ifExists);
        LeadsSettingsDao.dropTable(db, ifExists);
        LeadsSettingsExportDao.dropTable(db, ifExists);
        LeadsSettingsLeadsDao.dropTable(db, ifExists);
        LeadsSettingsQualifierDao.dropTable(db, ifExists);
        LeadsSettingsScanDao.dropTable(db, ifExists);
        LnsActionDao.dropTable(db, ifExists);
        LnsCategoryDao.dropTable(db, ifExists);
        LnsEntityDao.dropTable(db, ifExists);
        LnsFieldDao.dropTable(db, ifExists);
        LnsFieldDescriptionDao.dropTable(db, ifExists);
        LnsModuleDao.dropTable(db, ifExists);
        LnsSectionDao.dropTable(db, ifExists);
        LnsSettingsDao.dropTable(db, ifExists);
        LnsSortDao.dropTable(db, ifExists);
        LnsStructureDao.dropTable(db, ifExists);
        MapHDMobilModuleDao.dropTable(db, ifExists);
        MapLocationDao.dropTable(db, ifExists);
        MapModuleDao.dropTable(db, ifExists);
        MediaDao.dropTable(db, ifExists);
        MediaModuleDao.dropTable(db, ifExists);
        MenuTemplateDao.dropTable(db, ifExists);
        MvLnsDao.dropTable(db, ifExists);
        MvLnsAnnotationNoteDao.dropTable(db, ifExists);
        MvLnsAudioNoteDao.dropTable(db, ifExists);
        MvLnsPhotoNoteDao.dropTable(db, ifExists);
        MvLnsVideoNoteDao.dropTable(db, ifExists);
        MvLnsWrittenNoteDao.dropTable(db, ifExists);
        MyAgendaDao.dropTable(db, ifExists);
        MyAgendaEventDao.dropTable(db, ifExists);
        MyAgendaFormDao.dropTable(db, ifExists);
        MyAgendaGroupDao.dropTable(db, ifExists);
        MyAgendaV4ModuleDao.dropTable(db, ifExists);
        NetworkItemDao.dropTable(db, ifExists);
        PartnerDao.dropTable(db, ifExists);
        PhotoboothDao.dropTable(db, ifExists);
        PlanDao.dropTable(db, ifExists);
        PoiDao.dropTable(db, ifExists);
        PushNotificationDao.dropTable(db, ifExists);
        RootDataDao.dropTable(db, ifExists);
        SplashDao.dropTable(db, ifExists);
        StartupDao.dropTable(db, ifExists);
        StatDao.dropTable(db, ifExists);
        StatisticDao.dropTable(db, ifExists);
        VisitDao.dropTable(db, ifExists);
        WallDao.dropTable(db, ifExists);
        WaypointDao.dropTable(db, ifExists);
        WebLinkModuleDao.dropTable(db, ifExists);
    }

    /**
     * Base helper that reports SCHEMA_VERSION to Android and builds the whole schema on first
     * open. It leaves onUpgrade, which SQLiteOpenHelper declares abstract, to subclasses. Every
     * concrete helper therefore has to choose its own upgrade policy, and DevOpenHelper below is
     * one such choice.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        /**
         * name is the database file name, and Android opens an in-memory database when it is null.
         * factory may be null to get the default cursors.
         */
        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Android compares SCHEMA_VERSION with the version stored in the file. A stored 0
            // leads to onCreate, a stored value below 172 leads to onUpgrade(db, old, 172), and a
            // value above 172 leads to onDowngrade. onDowngrade is not overridden here, and its
            // default throws.
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Android runs this inside a transaction when it first creates the file. If any
         * createTable call throws, none of the tables are kept.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because the file is new. A table left over from earlier would
            // show up as an exception instead of being kept quietly with an older layout.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Example: a device holds version 171 and opens the file with this helper. Android calls
         * onUpgrade(db, 171, 172), and all 92 tables are dropped and rebuilt empty, so every
         * stored row is lost. The same happens for any pair of versions.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are only logged. The steps that follow are the same
            // whatever their values.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists has to be true. An older schema may lack some of the current tables, and
            // with false the first missing table would throw and abort the upgrade transaction.
            dropAllTables(db, true);
            // Calling onCreate rebuilds exactly the schema a fresh install gets. Its
            // ifNotExists=false cannot collide with an existing table, because the drop has just
            // run.
            onCreate(db);
        }
    }

    /**
     * Binds the master to one database that is already open. Every session it creates uses this
     * same handle, which the base class keeps as the inherited db field that newSession reads.
     */
    public DaoMaster(SQLiteDatabase db) {
        // The base class stores the version and holds the daoConfigMap that the registerDaoClass
        // calls below fill.
        super(db, SCHEMA_VERSION);
        // Each call adds one entry to daoConfigMap, keyed by the DAO class. DaoSession looks up
        // exactly these keys. If a DAO is left out here, daoConfigMap.get returns null in the
        // DaoSession constructor and the clone call on it throws NullPointerException.
        registerDaoClass(ALnsEntityCategoryDao.class);
        registerDaoClass(AMediaCateDao.class);
        registerDaoClass(AccountDao.class);
        registerDaoClass(AdvertDao.class);
        registerDaoClass(AdvertCampaignDao.class);
        registerDaoClass(AdvertConfigDao.class);
        registerDaoClass(AgendaSectionDao.class);
        registerDaoClass(AttendeeDirectoryModuleDao.class);
        registerDaoClass(AuthDesignProfileDao.class);
        registerDaoClass(AuthFieldDao.class);
        registerDaoClass(AuthGeneralDao.class);
        registerDaoClass(AuthLoginDao.class);
        registerDaoClass(AuthMyVisitDao.class);
        registerDaoClass(AuthNotLoggedDao.class);
        registerDaoClass(AuthProfileMenuDao.class);
        registerDaoClass(AuthStructureDao.class);
        registerDaoClass(AuthentRegistrationDao.class);
        registerDaoClass(BadgeDao.class);
        registerDaoClass(BadgeStructureDao.class);
        registerDaoClass(BeaconModuleDao.class);
        registerDaoClass(BeaconTriggerDao.class);
        registerDaoClass(BoothDao.class);
        registerDaoClass(CategoryMediaDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(CreditsDao.class);
        registerDaoClass(DesignDao.class);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(EncounterDao.class);
        registerDaoClass(EventsLauncherModuleDao.class);
        registerDaoClass(ExternalEventDao.class);
        registerDaoClass(FileObjectDao.class);
        registerDaoClass(HomeButtonDao.class);
        registerDaoClass(HomeTopButtonDao.class);
        registerDaoClass(InfoDao.class);
        registerDaoClass(InfoEventDao.class);
        registerDaoClass(LeadsEncounterDao.class);
        registerDaoClass(LeadsExportDao.class);
        registerDaoClass(LeadsExportFormatDao.class);
        registerDaoClass(LeadsFieldsIndexDao.class);
        registerDaoClass(LeadsModuleDao.class);
        registerDaoClass(LeadsQRCodeDao.class);
        registerDaoClass(LeadsQRCodeFieldsDao.class);
        registerDaoClass(LeadsQRCodeFieldsListDao.class);
        registerDaoClass(LeadsQualifierDao.class);
        registerDaoClass(LeadsQualifierQualifiersDao.class);
        registerDaoClass(LeadsSettingsDao.class);
        registerDaoClass(LeadsSettingsExportDao.class);
        registerDaoClass(LeadsSettingsLeadsDao.class);
        registerDaoClass(LeadsSettingsQualifierDao.class);
        registerDaoClass(LeadsSettingsScanDao.class);
        registerDaoClass(LnsActionDao.class);
        registerDaoClass(LnsCategoryDao.class);
        registerDaoClass(LnsEntityDao.class);
        registerDaoClass(LnsFieldDao.class);
        registerDaoClass(LnsFieldDescriptionDao.class);
        registerDaoClass(LnsModuleDao.class);
        registerDaoClass(LnsSectionDao.class);
        registerDaoClass(LnsSettingsDao.class);
        registerDaoClass(LnsSortDao.class);
        registerDaoClass(LnsStructureDao.class);
        registerDaoClass(MapHDMobilModuleDao.class);
        registerDaoClass(MapLocationDao.class);
        registerDaoClass(MapModuleDao.class);
        registerDaoClass(MediaDao.class);
        registerDaoClass(MediaModuleDao.class);
        registerDaoClass(MenuTemplateDao.class);
        registerDaoClass(MvLnsDao.class);
        registerDaoClass(MvLnsAnnotationNoteDao.class);
        registerDaoClass(MvLnsAudioNoteDao.class);
        registerDaoClass(MvLnsPhotoNoteDao.class);
        registerDaoClass(MvLnsVideoNoteDao.class);
        registerDaoClass(MvLnsWrittenNoteDao.class);
        registerDaoClass(MyAgendaDao.class);
        registerDaoClass(MyAgendaEventDao.class);
        registerDaoClass(MyAgendaFormDao.class);
        registerDaoClass(MyAgendaGroupDao.class);
        registerDaoClass(MyAgendaV4ModuleDao.class);
        registerDaoClass(NetworkItemDao.class);
        registerDaoClass(PartnerDao.class);
        registerDaoClass(PhotoboothDao.class);
        registerDaoClass(PlanDao.class);
        registerDaoClass(PoiDao.class);
        registerDaoClass(PushNotificationDao.class);
        registerDaoClass(RootDataDao.class);
        registerDaoClass(SplashDao.class);
        registerDaoClass(StartupDao.class);
        registerDaoClass(StatDao.class);
        registerDaoClass(StatisticDao.class);
        registerDaoClass(VisitDao.class);
        registerDaoClass(WallDao.class);
        registerDaoClass(WaypointDao.class);
        registerDaoClass(WebLinkModuleDao.class);
    }

    /**
     * Default session. IdentityScopeType.Session caches loaded entities by key within the session,
     * so loading the same row twice returns the same object. Each call builds a new DaoSession
     * with its own copies of the configurations, so two sessions never share a cache.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Same as newSession() but with the caller's scope type. With IdentityScopeType.None, every
     * load builds a new object.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
