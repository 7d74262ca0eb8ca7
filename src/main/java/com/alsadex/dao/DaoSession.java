/*
 * Gives one place from which code reaches any of the 92 DAOs over a single database. The
 * constructor takes the configuration map built by DaoMaster and copies each entry. It gives each
 * copy a fresh identity scope of the requested type, builds the DAO on that copy with this session
 * as owner, and then registers the DAO with the base class under its entity class. The copies are
 * the state that the DAOs and clear() share: each DAO caches its entities in its config's scope,
 * and clear() empties those scopes. Within each DAO the steps run in order: config, then DAO, then
 * registration.
 */
package com.alsadex.dao;

import android.database.sqlite.SQLiteDatabase;

import com.alsadex.models.*;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per table of the event database, all sharing this session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration, cloned in the constructor from DaoMaster's
     * map. Each copy holds the identity scope in which its DAO caches loaded entities. clear()
     * reaches those caches through these fields, not through the DAOs.
     */
    private final DaoConfig aLnsEntityCategoryDaoConfig;
    private final DaoConfig aMediaCateDaoConfig;
    private final DaoConfig accountDaoConfig;
    private final DaoConfig advertDaoConfig;
    private final DaoConfig advertCampaignDaoConfig;
    private final DaoConfig advertConfigDaoConfig;
    private final DaoConfig agendaSectionDaoConfig;
    private final DaoConfig attendeeDirectoryModuleDaoConfig;
    private final DaoConfig authDesignProfileDaoConfig;
    private final DaoConfig authFieldDaoConfig;
    private final DaoConfig authGeneralDaoConfig;
    private final DaoConfig authLoginDaoConfig;
    private final DaoConfig authMyVisitDaoConfig;
    private final DaoConfig authNotLoggedDaoConfig;
    private final DaoConfig authProfileMenuDaoConfig;
    private final DaoConfig authStructureDaoConfig;
    private final DaoConfig authentRegistrationDaoConfig;
    private final DaoConfig badgeDaoConfig;
    private final DaoConfig badgeStructureDaoConfig;
    private final DaoConfig beaconModuleDaoConfig;
    private final DaoConfig beaconTriggerDaoConfig;
    private final DaoConfig boothDaoConfig;
    private final DaoConfig categoryMediaDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig creditsDaoConfig;
    private final DaoConfig designDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig encounterDaoConfig;
    private final DaoConfig eventsLauncherModuleDaoConfig;
    private final DaoConfig externalEventDaoConfig;
    private final DaoConfig fileObjectDaoConfig;
    private final DaoConfig homeButtonDaoConfig;
    private final DaoConfig homeTopButtonDaoConfig;
    private final DaoConfig infoDaoConfig;
    private final DaoConfig infoEventDaoConfig;
    /**
     * Each field name is the DAO class name with only its first letter lowered and Config
     * appended. So LeadsEncounterDao becomes leadsEncounterDaoConfig, and ALnsEntityCategoryDao
     * becomes aLnsEntityCategoryDaoConfig. New fields follow the same entity-name order as
     * DaoMaster's lists.
     */
    private final DaoConfig leadsEncounterDaoConfig;
    private final DaoConfig leadsExportDaoConfig;
    private final DaoConfig leadsExportFormatDaoConfig;
    private final DaoConfig leadsFieldsIndexDaoConfig;
    private final DaoConfig leadsModuleDaoConfig;
    private final DaoConfig leadsQRCodeDaoConfig;
    private final DaoConfig leadsQRCodeFieldsDaoConfig;
    private final DaoConfig leadsQRCodeFieldsListDaoConfig;
    private final DaoConfig leadsQualifierDaoConfig;
    private final DaoConfig leadsQualifierQualifiersDaoConfig;
    private final DaoConfig leadsSettingsDaoConfig;
    private final DaoConfig leadsSettingsExportDaoConfig;
    private final DaoConfig leadsSettingsLeadsDaoConfig;
    private final DaoConfig leadsSettingsQualifierDaoConfig;
    private final DaoConfig leadsSettingsScanDaoConfig;
    private final DaoConfig lnsActionDaoConfig;
    private final DaoConfig lnsCategoryDaoConfig;
    private final DaoConfig lnsEntityDaoConfig;
    private final DaoConfig lnsFieldDaoConfig;
    private final DaoConfig lnsFieldDescriptionDaoConfig;
    private final DaoConfig lnsModuleDaoConfig;
    private final DaoConfig lnsSectionDaoConfig;
    private final DaoConfig lnsSettingsDaoConfig;
    private final DaoConfig lnsSortDaoConfig;
    private final DaoConfig lnsStructureDaoConfig;
    private final DaoConfig mapHDMobilModuleDaoConfig;
    private final DaoConfig mapLocationDaoConfig;
    private final DaoConfig mapModuleDaoConfig;
    private final DaoConfig mediaDaoConfig;
    private final DaoConfig mediaModuleDaoConfig;
    private final DaoConfig menuTemplateDaoConfig;
    private final DaoConfig mvLnsDaoConfig;
    private final DaoConfig mvLnsAnnotationNoteDaoConfig;
    private final DaoConfig mvLnsAudioNoteDaoConfig;
    private final DaoConfig mvLnsPhotoNoteDaoConfig;
    private final DaoConfig mvLnsVideoNoteDaoConfig;
    private final DaoConfig mvLnsWrittenNoteDaoConfig;
    private final DaoConfig myAgendaDaoConfig;
    private final DaoConfig myAgendaEventDaoConfig;
    private final DaoConfig myAgendaFormDaoConfig;
    private final DaoConfig myAgendaGroupDaoConfig;
    private final DaoConfig myAgendaV4ModuleDaoConfig;
    private final DaoConfig networkItemDaoConfig;
    private final DaoConfig partnerDaoConfig;
    private final DaoConfig photoboothDaoConfig;
    private final DaoConfig planDaoConfig;
    private final DaoConfig poiDaoConfig;
    private final DaoConfig pushNotificationDaoConfig;
    private final DaoConfig rootDataDaoConfig;
    private final DaoConfig splashDaoConfig;
    private final DaoConfig startupDaoConfig;
    private final DaoConfig statDaoConfig;
    private final DaoConfig statisticDaoConfig;
    private final DaoConfig visitDaoConfig;
    private final DaoConfig wallDaoConfig;
    private final DaoConfig waypointDaoConfig;
    /**
     * The scope type chosen at construction stays fixed for the whole session. These fields are
     * final and only the constructor calls initIdentityScope, so a different scope type needs
     * another session.
     */
    private final DaoConfig webLinkModuleDaoConfig;

    /**
     * The DAOs themselves, each built on the matching config field above and returned unchanged by
     * the getters. Every field is final, so a getter always returns the same instance for as long
     * as the session lives.
     */
    private final ALnsEntityCategoryDao aLnsEntityCategoryDao;
    private final AMediaCateDao aMediaCateDao;
    private final AccountDao accountDao;
    private final AdvertDao advertDao;
    private final AdvertCampaignDao advertCampaignDao;
    private final AdvertConfigDao advertConfigDao;
    private final AgendaSectionDao agendaSectionDao;
    private final AttendeeDirectoryModuleDao attendeeDirectoryModuleDao;
    private final AuthDesignProfileDao authDesignProfileDao;
    private final AuthFieldDao authFieldDao;
    private final AuthGeneralDao authGeneralDao;
    private final AuthLoginDao authLoginDao;
    private final AuthMyVisitDao authMyVisitDao;
    private final AuthNotLoggedDao authNotLoggedDao;
    private final AuthProfileMenuDao authProfileMenuDao;
    private final AuthStructureDao authStructureDao;
    private final AuthentRegistrationDao authentRegistrationDao;
    private final BadgeDao badgeDao;
    private final BadgeStructureDao badgeStructureDao;
    private final BeaconModuleDao beaconModuleDao;
    private final BeaconTriggerDao beaconTriggerDao;
    private final BoothDao boothDao;
    private final CategoryMediaDao categoryMediaDao;
    private final CommentDao commentDao;
    private final CreditsDao creditsDao;
    private final DesignDao designDao;
    private final DownloadDao downloadDao;
    private final EncounterDao encounterDao;
    private final EventsLauncherModuleDao eventsLauncherModuleDao;
    private final ExternalEventDao externalEventDao;
    private final FileObjectDao fileObjectDao;
    private final HomeButtonDao homeButtonDao;
    private final HomeTopButtonDao homeTopButtonDao;
    private final InfoDao infoDao;
    private final InfoEventDao infoEventDao;
    private final LeadsEncounterDao leadsEncounterDao;
    private final LeadsExportDao leadsExportDao;
    private final LeadsExportFormatDao leadsExportFormatDao;
    private final LeadsFieldsIndexDao leadsFieldsIndexDao;
    private final LeadsModuleDao leadsModuleDao;
    private final LeadsQRCodeDao leadsQRCodeDao;
    private final LeadsQRCodeFieldsDao leadsQRCodeFieldsDao;
    private final LeadsQRCodeFieldsListDao leadsQRCodeFieldsListDao;
    private final LeadsQualifierDao leadsQualifierDao;
    private final LeadsQualifierQualifiersDao leadsQualifierQualifiersDao;
    private final LeadsSettingsDao leadsSettingsDao;
    private final LeadsSettingsExportDao leadsSettingsExportDao;
    private final LeadsSettingsLeadsDao leadsSettingsLeadsDao;
    private final LeadsSettingsQualifierDao leadsSettingsQualifierDao;
    private final LeadsSettingsScanDao leadsSettingsScanDao;
    private final LnsActionDao lnsActionDao;
    private final LnsCategoryDao lnsCategoryDao;
    private final LnsEntityDao lnsEntityDao;
    private final LnsFieldDao lnsFieldDao;
    private final LnsFieldDescriptionDao lnsFieldDescriptionDao;
    private final LnsModuleDao lnsModuleDao;
    private final LnsSectionDao lnsSectionDao;
    private final LnsSettingsDao lnsSettingsDao;
    private final LnsSortDao lnsSortDao;
    private final LnsStructureDao lnsStructureDao;
    private final MapHDMobilModuleDao mapHDMobilModuleDao;
    private final MapLocationDao mapLocationDao;
    private final MapModuleDao mapModuleDao;
    private final MediaDao mediaDao;
    private final MediaModuleDao mediaModuleDao;
    private final MenuTemplateDao menuTemplateDao;
    /**
     * Every DAO field is assigned once, in the construction step of the constructor. Until that
     * step reaches a given line, the field is still null. That matters for any code that reads
     * fields through the session while the constructor is still running.
     */
    private final MvLnsDao mvLnsDao;
    private final MvLnsAnnotationNoteDao mvLnsAnnotationNoteDao;
    private final MvLnsAudioNoteDao mvLnsAudioNoteDao;
    private final MvLnsPhotoNoteDao mvLnsPhotoNoteDao;
    private final MvLnsVideoNoteDao mvLnsVideoNoteDao;
    private final MvLnsWrittenNoteDao mvLnsWrittenNoteDao;
    private final MyAgendaDao myAgendaDao;
    private final MyAgendaEventDao myAgendaEventDao;
    private final MyAgendaFormDao myAgendaFormDao;
    private final MyAgendaGroupDao myAgendaGroupDao;
    private final MyAgendaV4ModuleDao myAgendaV4ModuleDao;
    private final NetworkItemDao networkItemDao;
    private final PartnerDao partnerDao;
    private final PhotoboothDao photoboothDao;
    private final PlanDao planDao;
    private final PoiDao poiDao;
    private final PushNotificationDao pushNotificationDao;
    private final RootDataDao rootDataDao;
    private final SplashDao splashDao;
    private final StartupDao startupDao;
    private final StatDao statDao;
    private final StatisticDao statisticDao;
    private final VisitDao visitDao;
    private final WallDao wallDao;
    private final WaypointDao waypointDao;
    private final WebLinkModuleDao webLinkModuleDao;

    /**
     * db is the master's open database, and type is the identity scope used for every DAO of this
     * session. daoConfigMap must hold an entry for every DAO class used below, which DaoMaster's
     * constructor provides.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db for the session's own operations and holds the entity-to-DAO
        // registry that registerDao fills at the end.
        super(db);

        // Cloning keeps sessions apart. DaoMaster passes the same map to every session, so calling
        // initIdentityScope on the shared entry would give all sessions one cache. Example:
        // sessions s1 and s2 from newSession() each clone this entry. Loading the same
        // ALnsEntityCategory key in both yields two distinct objects, while two loads in s1 yield
        // the same object.
        aLnsEntityCategoryDaoConfig = daoConfigMap.get(ALnsEntityCategoryDao.class).clone();
        aLnsEntityCategoryDaoConfig.initIdentityScope(type);

        // Every block below repeats the same two steps for one DAO. If the map has no entry for a
        // DAO, .clone() throws NullPointerException and aborts the whole constructor, so no
        // session is returned.
        aMediaCateDaoConfig = daoConfigMap.get(AMediaCateDao.class).clone();
        aMediaCateDaoConfig.initIdentityScope(type);

        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        advertDaoConfig = daoConfigMap.get(AdvertDao.class).clone();
        advertDaoConfig.initIdentityScope(type);

        advertCampaignDaoConfig = daoConfigMap.get(AdvertCampaignDao.class).clone();
        advertCampaignDaoConfig.initIdentityScope(type);

        advertConfigDaoConfig = daoConfigMap.get(AdvertConfigDao.class).clone();
        advertConfigDaoConfig.initIdentityScope(type);

        agendaSectionDaoConfig = daoConfigMap.get(AgendaSectionDao.class).clone();
        agendaSectionDaoConfig.initIdentityScope(type);

        attendeeDirectoryModuleDaoConfig = daoConfigMap.get(AttendeeDirectoryModuleDao.class).clone();
        attendeeDirectoryModuleDaoConfig.initIdentityScope(type);

        authDesignProfileDaoConfig = daoConfigMap.get(AuthDesignProfileDao.class).clone();
        authDesignProfileDaoConfig.initIdentityScope(type);

        authFieldDaoConfig = daoConfigMap.get(AuthFieldDao.class).clone();
        authFieldDaoConfig.initIdentityScope(type);

        authGeneralDaoConfig = daoConfigMap.get(AuthGeneralDao.class).clone();
        authGeneralDaoConfig.initIdentityScope(type);

        authLoginDaoConfig = daoConfigMap.get(AuthLoginDao.class).clone();
        authLoginDaoConfig.initIdentityScope(type);

        authMyVisitDaoConfig = daoConfigMap.get(AuthMyVisitDao.class).clone();
        authMyVisitDaoConfig.initIdentityScope(type);

        authNotLoggedDaoConfig = daoConfigMap.get(AuthNotLoggedDao.class).clone();
        authNotLoggedDaoConfig.initIdentityScope(type);

        authProfileMenuDaoConfig = daoConfigMap.get(AuthProfileMenuDao.class).clone();
        authProfileMenuDaoConfig.initIdentityScope(type);

        authStructureDaoConfig = daoConfigMap.get(AuthStructureDao.class).clone();
        authStructureDaoConfig.initIdentityScope(type);

        authentRegistrationDaoConfig = daoConfigMap.get(AuthentRegistrationDao.class).clone();
        authentRegistrationDaoConfig.initIdentityScope(type);

        // initIdentityScope runs on the copy before the DAO is built. The DAO's config therefore
        // already has a scope matching type from its first operation.
        badgeDaoConfig = daoConfigMap.get(BadgeDao.class).clone();
        badgeDaoConfig.initIdentityScope(type);

        badgeStructureDaoConfig = daoConfigMap.get(BadgeStructureDao.class).clone();
        badgeStructureDaoConfig.initIdentityScope(type);

        beaconModuleDaoConfig = daoConfigMap.get(BeaconModuleDao.class).clone();
        beaconModuleDaoConfig.initIdentityScope(type);

        beaconTriggerDaoConfig = daoConfigMap.get(BeaconTriggerDao.class).clone();
        beaconTriggerDaoConfig.initIdentityScope(type);

        boothDaoConfig = daoConfigMap.get(BoothDao.class).clone();
        boothDaoConfig.initIdentityScope(type);

        categoryMediaDaoConfig = daoConfigMap.get(CategoryMediaDao.class).clone();
        categoryMediaDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        creditsDaoConfig = daoConfigMap.get(CreditsDao.class).clone();
        creditsDaoConfig.initIdentityScope(type);

        designDaoConfig = daoConfigMap.get(DesignDao.class).clone();
        designDaoConfig.initIdentityScope(type);

        downloadDaoConfig = daoConfigMap.get(DownloadDao.class).clone();
        downloadDaoConfig.initIdentityScope(type);

        encounterDaoConfig = daoConfigMap.get(EncounterDao.class).clone();
        encounterDaoConfig.initIdentityScope(type);

        eventsLauncherModuleDaoConfig = daoConfigMap.get(EventsLauncherModuleDao.class).clone();
        eventsLauncherModuleDaoConfig.initIdentityScope(type);

        externalEventDaoConfig = daoConfigMap.get(ExternalEventDao.class).clone();
        externalEventDaoConfig.initIdentityScope(type);

        fileObjectDaoConfig = daoConfigMap.get(FileObjectDao.class).clone();
        fileObjectDaoConfig.initIdentityScope(type);

        homeButtonDaoConfig = daoConfigMap.get(HomeButtonDao.class).clone();
        homeButtonDaoConfig.initIdentityScope(type);

        homeTopButtonDaoConfig = daoConfigMap.get(HomeTopButtonDao.class).clone();
        homeTopButtonDaoConfig.initIdentityScope(type);

        infoDaoConfig = daoConfigMap.get(InfoDao.class).clone();
        infoDaoConfig.initIdentityScope(type);

        infoEventDaoConfig = daoConfigMap.get(InfoEventDao.class).clone();
        infoEventDaoConfig.initIdentityScope(type);

        // Each copy gets its own scope object even though type is the same for all. Caches are
        // therefore per table, and an entity cached by one DAO is never returned by another.
        leadsEncounterDaoConfig = daoConfigMap.get(LeadsEncounterDao.class).clone();
        leadsEncounterDaoConfig.initIdentityScope(type);

        leadsExportDaoConfig = daoConfigMap.get(LeadsExportDao.class).clone();
        leadsExportDaoConfig.initIdentityScope(type);

        leadsExportFormatDaoConfig = daoConfigMap.get(LeadsExportFormatDao.class).clone();
        leadsExportFormatDaoConfig.initIdentityScope(type);

        leadsFieldsIndexDaoConfig = daoConfigMap.get(LeadsFieldsIndexDao.class).clone();
        leadsFieldsIndexDaoConfig.initIdentityScope(type);

        leadsModuleDaoConfig = daoConfigMap.get(LeadsModuleDao.class).clone();
        leadsModuleDaoConfig.initIdentityScope(type);

        leadsQRCodeDaoConfig = daoConfigMap.get(LeadsQRCodeDao.class).clone();
        leadsQRCodeDaoConfig.initIdentityScope(type);

        leadsQRCodeFieldsDaoConfig = daoConfigMap.get(LeadsQRCodeFieldsDao.class).clone();
        leadsQRCodeFieldsDaoConfig.initIdentityScope(type);

        leadsQRCodeFieldsListDaoConfig = daoConfigMap.get(LeadsQRCodeFieldsListDao.class).clone();
        leadsQRCodeFieldsListDaoConfig.initIdentityScope(type);

        leadsQualifierDaoConfig = daoConfigMap.get(LeadsQualifierDao.class).clone();
        leadsQualifierDaoConfig.initIdentityScope(type);

        leadsQualifierQualifiersDaoConfig = daoConfigMap.get(LeadsQualifierQualifiersDao.class).clone();
        leadsQualifierQualifiersDaoConfig.initIdentityScope(type);

        leadsSettingsDaoConfig = daoConfigMap.get(LeadsSettingsDao.class).clone();
        leadsSettingsDaoConfig.initIdentityScope(type);

        leadsSettingsExportDaoConfig = daoConfigMap.get(LeadsSettingsExportDao.class).clone();
        leadsSettingsExportDaoConfig.initIdentityScope(type);

        leadsSettingsLeadsDaoConfig = daoConfigMap.get(LeadsSettingsLeadsDao.class).clone();
        leadsSettingsLeadsDaoConfig.initIdentityScope(type);

        leadsSettingsQualifierDaoConfig = daoConfigMap.get(LeadsSettingsQualifierDao.class).clone();
        leadsSettingsQualifierDaoConfig.initIdentityScope(type);

        leadsSettingsScanDaoConfig = daoConfigMap.get(LeadsSettingsScanDao.class).clone();
        leadsSettingsScanDaoConfig.initIdentityScope(type);

        // Adding a DAO here also needs the matching registerDaoClass call in DaoMaster's
        // constructor. The key must be the DAO class, not the entity class, because that is how
        // DaoMaster keys the map.
        lnsActionDaoConfig = daoConfigMap.get(LnsActionDao.class).clone();
        lnsActionDaoConfig.initIdentityScope(type);

        lnsCategoryDaoConfig = daoConfigMap.get(LnsCategoryDao.class).clone();
        lnsCategoryDaoConfig.initIdentityScope(type);

        lnsEntityDaoConfig = daoConfigMap.get(LnsEntityDao.class).clone();
        lnsEntityDaoConfig.initIdentityScope(type);

        lnsFieldDaoConfig = daoConfigMap.get(LnsFieldDao.class).clone();
        lnsFieldDaoConfig.initIdentityScope(type);

        lnsFieldDescriptionDaoConfig = daoConfigMap.get(LnsFieldDescriptionDao.class).clone();
        lnsFieldDescriptionDaoConfig.initIdentityScope(type);

        lnsModuleDaoConfig = daoConfigMap.get(LnsModuleDao.class).clone();
        lnsModuleDaoConfig.initIdentityScope(type);

        lnsSectionDaoConfig = daoConfigMap.get(LnsSectionDao.class).clone();
        lnsSectionDaoConfig.initIdentityScope(type);

        lnsSettingsDaoConfig = daoConfigMap.get(LnsSettingsDao.class).clone();
        lnsSettingsDaoConfig.initIdentityScope(type);

        lnsSortDaoConfig = daoConfigMap.get(LnsSortDao.class).clone();
        lnsSortDaoConfig.initIdentityScope(type);

        lnsStructureDaoConfig = daoConfigMap.get(LnsStructureDao.class).clone();
        lnsStructureDaoConfig.initIdentityScope(type);

        mapHDMobilModuleDaoConfig = daoConfigMap.get(MapHDMobilModuleDao.class).clone();
        mapHDMobilModuleDaoConfig.initIdentityScope(type);

        mapLocationDaoConfig = daoConfigMap.get(MapLocationDao.class).clone();
        mapLocationDaoConfig.initIdentityScope(type);

        mapModuleDaoConfig = daoConfigMap.get(MapModuleDao.class).clone();
        mapModuleDaoConfig.initIdentityScope(type);

        mediaDaoConfig = daoConfigMap.get(MediaDao.class).clone();
        mediaDaoConfig.initIdentityScope(type);

        mediaModuleDaoConfig = daoConfigMap.get(MediaModuleDao.class).clone();
        mediaModuleDaoConfig.initIdentityScope(type);

        menuTemplateDaoConfig = daoConfigMap.get(MenuTemplateDao.class).clone();
        menuTemplateDaoConfig.initIdentityScope(type);

        // With type None, the copy does no caching and each load through the DAO builds a fresh
        // object. With Session, loaded entities stay cached until clear() runs or the session is
        // discarded.
        mvLnsDaoConfig = daoConfigMap.get(MvLnsDao.class).clone();
        mvLnsDaoConfig.initIdentityScope(type);

        mvLnsAnnotationNoteDaoConfig = daoConfigMap.get(MvLnsAnnotationNoteDao.class).clone();
        mvLnsAnnotationNoteDaoConfig.initIdentityScope(type);

        mvLnsAudioNoteDaoConfig = daoConfigMap.get(MvLnsAudioNoteDao.class).clone();
        mvLnsAudioNoteDaoConfig.initIdentityScope(type);

        mvLnsPhotoNoteDaoConfig = daoConfigMap.get(MvLnsPhotoNoteDao.class).clone();
        mvLnsPhotoNoteDaoConfig.initIdentityScope(type);

        mvLnsVideoNoteDaoConfig = daoConfigMap.get(MvLnsVideoNoteDao.class).clone();
        mvLnsVideoNoteDaoConfig.initIdentityScope(type);

        mvLnsWrittenNoteDaoConfig = daoConfigMap.get(MvLnsWrittenNoteDao.class).clone();
        mvLnsWrittenNoteDaoConfig.initIdentityScope(type);

        myAgendaDaoConfig = daoConfigMap.get(MyAgendaDao.class).clone();
        myAgendaDaoConfig.initIdentityScope(type);

        myAgendaEventDaoConfig = daoConfigMap.get(MyAgendaEventDao.class).clone();
        myAgendaEventDaoConfig.initIdentityScope(type);

        myAgendaFormDaoConfig = daoConfigMap.get(MyAgendaFormDao.class).clone();
        myAgendaFormDaoConfig.initIdentityScope(type);

        myAgendaGroupDaoConfig = daoConfigMap.get(MyAgendaGroupDao.class).clone();
        myAgendaGroupDaoConfig.initIdentityScope(type);

        myAgendaV4ModuleDaoConfig = daoConfigMap.get(MyAgendaV4ModuleDao.class).clone();
        myAgendaV4ModuleDaoConfig.initIdentityScope(type);

        networkItemDaoConfig = daoConfigMap.get(NetworkItemDao.class).clone();
        networkItemDaoConfig.initIdentityScope(type);

        partnerDaoConfig = daoConfigMap.get(PartnerDao.class).clone();
        partnerDaoConfig.initIdentityScope(type);

        photoboothDaoConfig = daoConfigMap.get(PhotoboothDao.class).clone();
        photoboothDaoConfig.initIdentityScope(type);

        planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);

        poiDaoConfig = daoConfigMap.get(PoiDao.class).clone();
        poiDaoConfig.initIdentityScope(type);

        pushNotificationDaoConfig = daoConfigMap.get(PushNotificationDao.class).clone();
        pushNotificationDaoConfig.initIdentityScope(type);

        rootDataDaoConfig = daoConfigMap.get(RootDataDao.class).clone();
        rootDataDaoConfig.initIdentityScope(type);

        splashDaoConfig = daoConfigMap.get(SplashDao.class).clone();
        splashDaoConfig.initIdentityScope(type);

        startupDaoConfig = daoConfigMap.get(StartupDao.class).clone();
        startupDaoConfig.initIdentityScope(type);

        statDaoConfig = daoConfigMap.get(StatDao.class).clone();
        statDaoConfig.initIdentityScope(type);

        statisticDaoConfig = daoConfigMap.get(StatisticDao.class).clone();
        statisticDaoConfig.initIdentityScope(type);

        visitDaoConfig = daoConfigMap.get(VisitDao.class).clone();
        visitDaoConfig.initIdentityScope(type);

        wallDaoConfig = daoConfigMap.get(WallDao.class).clone();
        wallDaoConfig.initIdentityScope(type);

        waypointDaoConfig = daoConfigMap.get(WaypointDao.class).clone();
        waypointDaoConfig.initIdentityScope(type);

        // Last config. All 92 copies now exist, so each DAO built below receives a config that is
        // already complete.
        webLinkModuleDaoConfig = daoConfigMap.get(WebLinkModuleDao.class).clone();
        webLinkModuleDaoConfig.initIdentityScope(type);

        // Each DAO receives its own config copy and this session. Among DAOs, the order of
        // construction depends only on what each constructor does with the session it is handed.
        aLnsEntityCategoryDao = new ALnsEntityCategoryDao(aLnsEntityCategoryDaoConfig, this);
        aMediaCateDao = new AMediaCateDao(aMediaCateDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);
        advertDao = new AdvertDao(advertDaoConfig, this);
        advertCampaignDao = new AdvertCampaignDao(advertCampaignDaoConfig, this);
        advertConfigDao = new AdvertConfigDao(advertConfigDaoConfig, this);
        agendaSectionDao = new AgendaSectionDao(agendaSectionDaoConfig, this);
        attendeeDirectoryModuleDao = new AttendeeDirectoryModuleDao(attendeeDirectoryModuleDaoConfig, this);
        authDesignProfileDao = new AuthDesignProfileDao(authDesignProfileDaoConfig, this);
        authFieldDao = new AuthFieldDao(authFieldDaoConfig, this);
        authGeneralDao = new AuthGeneralDao(authGeneralDaoConfig, this);
        authLoginDao = new AuthLoginDao(authLoginDaoConfig, this);
        authMyVisitDao = new AuthMyVisitDao(authMyVisitDaoConfig, this);
        authNotLoggedDao = new AuthNotLoggedDao(authNotLoggedDaoConfig, this);
        authProfileMenuDao = new AuthProfileMenuDao(authProfileMenuDaoConfig, this);
        authStructureDao = new AuthStructureDao(authStructureDaoConfig, this);
        authentRegistrationDao = new AuthentRegistrationDao(authentRegistrationDaoConfig, this);
        badgeDao = new BadgeDao(badgeDaoConfig, this);
        badgeStructureDao = new BadgeStructureDao(badgeStructureDaoConfig, this);
        beaconModuleDao = new BeaconModuleDao(beaconModuleDaoConfig, this);
        beaconTriggerDao = new BeaconTriggerDao(beaconTriggerDaoConfig, this);
        boothDao = new BoothDao(boothDaoConfig, this);
        categoryMediaDao = new CategoryMediaDao(categoryMediaDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        creditsDao = new CreditsDao(creditsDaoConfig, this);
        designDao = new DesignDao(designDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        encounterDao = new EncounterDao(encounterDaoConfig, this);
        eventsLauncherModuleDao = new EventsLauncherModuleDao(eventsLauncherModuleDaoConfig, this);
        externalEventDao = new ExternalEventDao(externalEventDaoConfig, this);
        fileObjectDao = new FileObjectDao(fileObjectDaoConfig, this);
        homeButtonDao = new HomeButtonDao(homeButtonDaoConfig, this);
        homeTopButtonDao = new HomeTopButtonDao(homeTopButtonDaoConfig, this);
        infoDao = new InfoDao(infoDaoConfig, this);
        infoEventDao = new InfoEventDao(infoEventDaoConfig, this);
        leadsEncounterDao = new LeadsEncounterDao(leadsEncounterDaoConfig, this);
        leadsExportDao = new LeadsExportDao(leadsExportDaoConfig, this);
        leadsExportFormatDao = new LeadsExportFormatDao(leadsExportFormatDaoConfig, this);
        leadsFieldsIndexDao = new LeadsFieldsIndexDao(leadsFieldsIndexDaoConfig, this);
        leadsModuleDao = new LeadsModuleDao(leadsModuleDaoConfig, this);
        leadsQRCodeDao = new LeadsQRCodeDao(leadsQRCodeDaoConfig, this);
        leadsQRCodeFieldsDao = new LeadsQRCodeFieldsDao(leadsQRCodeFieldsDaoConfig, this);
        leadsQRCodeFieldsListDao = new LeadsQRCodeFieldsListDao(leadsQRCodeFieldsListDaoConfig, this);
        leadsQualifierDao = new LeadsQualifierDao(leadsQualifierDaoConfig, this);
        leadsQualifierQualifiersDao = new LeadsQualifierQualifiersDao(leadsQualifierQualifiersDaoConfig, this);
        leadsSettingsDao = new LeadsSettingsDao(leadsSettingsDaoConfig, this);
        leadsSettingsExportDao = new LeadsSettingsExportDao(leadsSettingsExportDaoConfig, this);
        leadsSettingsLeadsDao = new LeadsSettingsLeadsDao(leadsSettingsLeadsDaoConfig, this);
        leadsSettingsQualifierDao = new LeadsSettingsQualifierDao(leadsSettingsQualifierDaoConfig, this);
        leadsSettingsScanDao = new LeadsSettingsScanDao(leadsSettingsScanDaoConfig, this);
        lnsActionDao = new LnsActionDao(lnsActionDaoConfig, this);
        lnsCategoryDao = new LnsCategoryDao(lnsCategoryDaoConfig, this);
        lnsEntityDao = new LnsEntityDao(lnsEntityDaoConfig, this);
        lnsFieldDao = new LnsFieldDao(lnsFieldDaoConfig, this);
        lnsFieldDescriptionDao = new LnsFieldDescriptionDao(lnsFieldDescriptionDaoConfig, this);
        lnsModuleDao = new LnsModuleDao(lnsModuleDaoConfig, this);
        lnsSectionDao = new LnsSectionDao(lnsSectionDaoConfig, this);
        lnsSettingsDao = new LnsSettingsDao(lnsSettingsDaoConfig, this);
        lnsSortDao = new LnsSortDao(lnsSortDaoConfig, this);
        lnsStructureDao = new LnsStructureDao(lnsStructureDaoConfig, this);
        mapHDMobilModuleDao = new MapHDMobilModuleDao(mapHDMobilModuleDaoConfig, this);
        mapLocationDao = new MapLocationDao(mapLocationDaoConfig, this);
        mapModuleDao = new MapModuleDao(mapModuleDaoConfig, this);
        mediaDao = new MediaDao(mediaDaoConfig, this);
        mediaModuleDao = new MediaModuleDao(mediaModuleDaoConfig, this);
        menuTemplateDao = new MenuTemplateDao(menuTemplateDaoConfig, this);
        mvLnsDao = new MvLnsDao(mvLnsDaoConfig, this);
        mvLnsAnnotationNoteDao = new MvLnsAnnotationNoteDao(mvLnsAnnotationNoteDaoConfig, this);
        mvLnsAudioNoteDao = new MvLnsAudioNoteDao(mvLnsAudioNoteDaoConfig, this);
        mvLnsPhotoNoteDao = new MvLnsPhotoNoteDao(mvLnsPhotoNoteDaoConfig, this);
        mvLnsVideoNoteDao = new MvLnsVideoNoteDao(mvLnsVideoNoteDaoConfig, this);
        mvLnsWrittenNoteDao = new MvLnsWrittenNoteDao(mvLnsWrittenNoteDaoConfig, this);
        myAgendaDao = new MyAgendaDao(myAgendaDaoConfig, this);
        myAgendaEventDao = new MyAgendaEventDao(myAgendaEventDaoConfig, this);
        myAgendaFormDao = new MyAgendaFormDao(myAgendaFormDaoConfig, this);
        myAgendaGroupDao = new MyAgendaGroupDao(myAgendaGroupDaoConfig, this);
        myAgendaV4ModuleDao = new MyAgendaV4ModuleDao(myAgendaV4ModuleDaoConfig, this);
        networkItemDao = new NetworkItemDao(networkItemDaoConfig, this);
        partnerDao = new PartnerDao(partnerDaoConfig, this);
        photoboothDao = new PhotoboothDao(photoboothDaoConfig, this);
        planDao = new PlanDao(planDaoConfig, this);
        poiDao = new PoiDao(poiDaoConfig, this);
        pushNotificationDao = new PushNotificationDao(pushNotificationDaoConfig, this);
        rootDataDao = new RootDataDao(rootDataDaoConfig, this);
        splashDao = new SplashDao(splashDaoConfig, this);
        startupDao = new StartupDao(startupDaoConfig, this);
        statDao = new StatDao(statDaoConfig, this);
        statisticDao = new StatisticDao(statisticDaoConfig, this);
        visitDao = new VisitDao(visitDaoConfig, this);
        wallDao = new WallDao(wallDaoConfig, this);
        waypointDao = new WaypointDao(waypointDaoConfig, this);
        // Last DAO built. From here on, every DAO field is set.
        webLinkModuleDao = new WebLinkModuleDao(webLinkModuleDaoConfig, this);

        // registerDao maps an entity class to its DAO in the base class. This lets the session's
        // generic calls find the right DAO from an entity object or class alone. Key and value
        // must match: registering Account.class with another DAO would send Account entities to
        // that DAO's table.
        registerDao(ALnsEntityCategory.class, aLnsEntityCategoryDao);
        registerDao(AMediaCate.class, aMediaCateDao);
        registerDao(Account.class, accountDao);
        registerDao(Advert.class, advertDao);
        registerDao(AdvertCampaign.class, advertCampaignDao);
        registerDao(AdvertConfig.class, advertConfigDao);
        registerDao(AgendaSection.class, agendaSectionDao);
        registerDao(AttendeeDirectoryModule.class, attendeeDirectoryModuleDao);
        registerDao(AuthDesignProfile.class, authDesignProfileDao);
        registerDao(AuthField.class, authFieldDao);
        registerDao(AuthGeneral.class, authGeneralDao);
        registerDao(AuthLogin.class, authLoginDao);
        registerDao(AuthMyVisit.class, authMyVisitDao);
        registerDao(AuthNotLogged.class, authNotLoggedDao);
        registerDao(AuthProfileMenu.class, authProfileMenuDao);
        registerDao(AuthStructure.class, authStructureDao);
        registerDao(AuthentRegistration.class, authentRegistrationDao);
        registerDao(Badge.class, badgeDao);
        registerDao(BadgeStructure.class, badgeStructureDao);
        registerDao(BeaconModule.class, beaconModuleDao);
        registerDao(BeaconTrigger.class, beaconTriggerDao);
        registerDao(Booth.class, boothDao);
        registerDao(CategoryMedia.class, categoryMediaDao);
        registerDao(Comment.class, commentDao);
        registerDao(Credits.class, creditsDao);
        registerDao(Design.class, designDao);
        registerDao(Download.class, downloadDao);
        registerDao(Encounter.class, encounterDao);
        registerDao(EventsLauncherModule.class, eventsLauncherModuleDao);
        registerDao(ExternalEvent.class, externalEventDao);
        registerDao(FileObject.class, fileObjectDao);
        registerDao(HomeButton.class, homeButtonDao);
        registerDao(HomeTopButton.class, homeTopButtonDao);
        registerDao(Info.class, infoDao);
        registerDao(InfoEvent.class, infoEventDao);
        // This list mirrors the construction list one for one. A DAO that is built but not
        // registered still works through its getter. It cannot be reached through calls that
        // locate the DAO by entity class.
        registerDao(LeadsEncounter.class, leadsEncounterDao);
        registerDao(LeadsExport.class, leadsExportDao);
        registerDao(LeadsExportFormat.class, leadsExportFormatDao);
        registerDao(LeadsFieldsIndex.class, leadsFieldsIndexDao);
        registerDao(LeadsModule.class, leadsModuleDao);
        registerDao(LeadsQRCode.class, leadsQRCodeDao);
        registerDao(LeadsQRCodeFields.class, leadsQRCodeFieldsDao);
        registerDao(LeadsQRCodeFieldsList.class, leadsQRCodeFieldsListDao);
        registerDao(LeadsQualifier.class, leadsQualifierDao);
        registerDao(LeadsQualifierQualifiers.class, leadsQualifierQualifiersDao);
        registerDao(LeadsSettings.class, leadsSettingsDao);
        registerDao(LeadsSettingsExport.class, leadsSettingsExportDao);
        registerDao(LeadsSettingsLeads.class, leadsSettingsLeadsDao);
        registerDao(LeadsSettingsQualifier.class, leadsSettingsQualifierDao);
        registerDao(LeadsSettingsScan.class, leadsSettingsScanDao);
        registerDao(LnsAction.class, lnsActionDao);
        registerDao(LnsCategory.class, lnsCategoryDao);
        registerDao(LnsEntity.class, lnsEntityDao);
        registerDao(LnsField.class, lnsFieldDao);
        registerDao(LnsFieldDescription.class, lnsFieldDescriptionDao);
        registerDao(LnsModule.class, lnsModuleDao);
        registerDao(LnsSection.class, lnsSectionDao);
        registerDao(LnsSettings.class, lnsSettingsDao);
        registerDao(LnsSort.class, lnsSortDao);
        registerDao(LnsStructure.class, lnsStructureDao);
        registerDao(MapHDMobilModule.class, mapHDMobilModuleDao);
        registerDao(MapLocation.class, mapLocationDao);
        registerDao(MapModule.class, mapModuleDao);
        registerDao(Media.class, mediaDao);
        registerDao(MediaModule.class, mediaModuleDao);
        registerDao(MenuTemplate.class, menuTemplateDao);
        registerDao(MvLns.class, mvLnsDao);
        registerDao(MvLnsAnnotationNote.class, mvLnsAnnotationNoteDao);
        registerDao(MvLnsAudioNote.class, mvLnsAudioNoteDao);
        registerDao(MvLnsPhotoNote.class, mvLnsPhotoNoteDao);
        registerDao(MvLnsVideoNote.class, mvLnsVideoNoteDao);
        registerDao(MvLnsWrittenNote.class, mvLnsWrittenNoteDao);
        registerDao(MyAgenda.class, myAgendaDao);
        registerDao(MyAgendaEvent.class, myAgendaEventDao);
        registerDao(MyAgendaForm.class, myAgendaFormDao);
        registerDao(MyAgendaGroup.class, myAgendaGroupDao);
        registerDao(MyAgendaV4Module.class, myAgendaV4ModuleDao);
        registerDao(NetworkItem.class, networkItemDao);
        registerDao(Partner.class, partnerDao);
        registerDao(Photobooth.class, photoboothDao);
        registerDao(Plan.class, planDao);
        registerDao(Poi.class, poiDao);
        registerDao(PushNotification.class, pushNotificationDao);
        registerDao(RootData.class, rootDataDao);
        registerDao(Splash.class, splashDao);
        registerDao(Startup.class, startupDao);
        registerDao(Stat.class, statDao);
        registerDao(Statistic.class, statisticDao);
        registerDao(Visit.class, visitDao);
        registerDao(Wall.class, wallDao);
        registerDao(Waypoint.class, waypointDao);
        registerDao(WebLinkModule.class, webLinkModuleDao);
    }

    /** Clears the identity scope of every DAO, so later loads read the rows from the database again. */
    public void clear() {
        // Only the caches change. Rows in the database and entity objects already handed out are
        // left as they are. Example: an Account loaded before clear() and one loaded afterwards
        // for the same key are two separate objects. Changes to the first show up in a later load
        // only after they are written to the database.
        aLnsEntityCategoryDaoConfig.getIdentityScope().clear();
        aMediaCateDaoConfig.getIdentityScope().clear();
        accountDaoConfig.getIdentityScope().clear();
        advertDaoConfig.getIdentityScope().clear();
        advertCampaignDaoConfig.getIdentityScope().clear();
        advertConfigDaoConfig.getIdentityScope().clear();
        agendaSectionDaoConfig.getIdentityScope().clear();
        attendeeDirectoryModuleDaoConfig.getIdentityScope().clear();
        authDesignProfileDaoConfig.getIdentityScope().clear();
        authFieldDaoConfig.getIdentityScope().clear();
        authGeneralDaoConfig.getIdentityScope().clear();
        authLoginDaoConfig.getIdentityScope().clear();
        authMyVisitDaoConfig.getIdentityScope().clear();
        authNotLoggedDaoConfig.getIdentityScope().clear();
        authProfileMenuDaoConfig.getIdentityScope().clear();
        authStructureDaoConfig.getIdentityScope().clear();
        authentRegistrationDaoConfig.getIdentityScope().clear();
        badgeDaoConfig.getIdentityScope().clear();
        badgeStructureDaoConfig.getIdentityScope().clear();
        beaconModuleDaoConfig.getIdentityScope().clear();
        beaconTriggerDaoConfig.getIdentityScope().clear();
        boothDaoConfig.getIdentityScope().clear();
        categoryMediaDaoConfig.getIdentityScope().clear();
        commentDaoConfig.getIdentityScope().clear();
        creditsDaoConfig.getIdentityScope().clear();
        designDaoConfig.getIdentityScope().clear();
        downloadDaoConfig.getIdentityScope().clear();
        encounterDaoConfig.getIdentityScope().clear();
        eventsLauncherModuleDaoConfig.getIdentityScope().clear();
        externalEventDaoConfig.getIdentityScope().clear();
        fileObjectDaoConfig.getIdentityScope().clear();
        homeButtonDaoConfig.getIdentityScope().clear();
        homeTopButtonDaoConfig.getIdentityScope().clear();
        infoDaoConfig.getIdentityScope().clear();
        infoEventDaoConfig.getIdentityScope().clear();
        leadsEncounterDaoConfig.getIdentityScope().clear();
        leadsExportDaoConfig.getIdentityScope().clear();
        leadsExportFormatDaoConfig.getIdentityScope().clear();
        leadsFieldsIndexDaoConfig.getIdentityScope().clear();
        leadsModuleDaoConfig.getIdentityScope().clear();
        leadsQRCodeDaoConfig.getIdentityScope().clear();
        leadsQRCodeFieldsDaoConfig.getIdentityScope().clear();
        leadsQRCodeFieldsListDaoConfig.getIdentityScope().clear();
        leadsQualifierDaoConfig.getIdentityScope().clear();
        leadsQualifierQualifiersDaoConfig.getIdentityScope().clear();
        // The scopes are independent, so the order of these calls does not matter. A DAO added to
        // the session needs its line here too, or its cache will survive clear().
        leadsSettingsDaoConfig.getIdentityScope().clear();
        leadsSettingsExportDaoConfig.getIdentityScope().clear();
        leadsSettingsLeadsDaoConfig.getIdentityScope().clear();
        leadsSettingsQualifierDaoConfig.getIdentityScope().clear();
        leadsSettingsScanDaoConfig.getIdentityScope().clear();
        lnsActionDaoConfig.getIdentityScope().clear();
        lnsCategoryDaoConfig.getIdentityScope().clear();
        lnsEntityDaoConfig.getIdentityScope().clear();
        lnsFieldDaoConfig.getIdentityScope().clear();
        lnsFieldDescriptionDaoConfig.getIdentityScope().clear();
        lnsModuleDaoConfig.getIdentityScope().clear();
        lnsSectionDaoConfig.getIdentityScope().clear();
        lnsSettingsDaoConfig.getIdentityScope().clear();
        lnsSortDaoConfig.getIdentityScope().clear();
        lnsStructureDaoConfig.getIdentityScope().clear();
        mapHDMobilModuleDaoConfig.getIdentityScope().clear();
        mapLocationDaoConfig.getIdentityScope().clear();
        mapModuleDaoConfig.getIdentityScope().clear();
        mediaDaoConfig.getIdentityScope().clear();
        mediaModuleDaoConfig.getIdentityScope().clear();
        menuTemplateDaoConfig.getIdentityScope().clear();
        mvLnsDaoConfig.getIdentityScope().clear();
        mvLnsAnnotationNoteDaoConfig.getIdentityScope().clear();
        mvLnsAudioNoteDaoConfig.getIdentityScope().clear();
        mvLnsPhotoNoteDaoConfig.getIdentityScope().clear();
        mvLnsVideoNoteDaoConfig.getIdentityScope().clear();
        mvLnsWrittenNoteDaoConfig.getIdentityScope().clear();
        myAgendaDaoConfig.getIdentityScope().clear();
        myAgendaEventDaoConfig.getIdentityScope().clear();
        myAgendaFormDaoConfig.getIdentityScope().clear();
        myAgendaGroupDaoConfig.getIdentityScope().clear();
        myAgendaV4ModuleDaoConfig.getIdentityScope().clear();
        networkItemDaoConfig.getIdentityScope().clear();
        partnerDaoConfig.getIdentityScope().clear();
        photoboothDaoConfig.getIdentityScope().clear();
        planDaoConfig.getIdentityScope().clear();
        poiDaoConfig.getIdentityScope().clear();
        pushNotificationDaoConfig.getIdentityScope().clear();
        rootDataDaoConfig.getIdentityScope().clear();
        splashDaoConfig.getIdentityScope().clear();
        startupDaoConfig.getIdentityScope().clear();
        statDaoConfig.getIdentityScope().clear();
        statisticDaoConfig.getIdentityScope().clear();
        visitDaoConfig.getIdentityScope().clear();
        wallDaoConfig.getIdentityScope().clear();
        waypointDaoConfig.getIdentityScope().clear();
        webLinkModuleDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the one DAO built in the constructor. Repeated calls give the same instance, which
     * caches into this session's scope only.
     */
    public ALnsEntityCategoryDao getALnsEntityCategoryDao() {
        return aLnsEntityCategoryDao;
    }

    public AMediaCateDao getAMediaCateDao() {
        return aMediaCateDao;
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public AdvertDao getAdvertDao() {
        return advertDao;
    }

    public AdvertCampaignDao getAdvertCampaignDao() {
        return advertCampaignDao;
    }

    public AdvertConfigDao getAdvertConfigDao() {
        return advertConfigDao;
    }

    public AgendaSectionDao getAgendaSectionDao() {
        return agendaSectionDao;
    }

    public AttendeeDirectoryModuleDao getAttendeeDirectoryModuleDao() {
        return attendeeDirectoryModuleDao;
    }

    public AuthDesignProfileDao getAuthDesignProfileDao() {
        return authDesignProfileDao;
    }

    public AuthFieldDao getAuthFieldDao() {
        return authFieldDao;
    }

    public AuthGeneralDao getAuthGeneralDao() {
        return authGeneralDao;
    }

    public AuthLoginDao getAuthLoginDao() {
        return authLoginDao;
    }

    public AuthMyVisitDao getAuthMyVisitDao() {
        return authMyVisitDao;
    }

    public AuthNotLoggedDao getAuthNotLoggedDao() {
        return authNotLoggedDao;
    }

    public AuthProfileMenuDao getAuthProfileMenuDao() {
        return authProfileMenuDao;
    }

    public AuthStructureDao getAuthStructureDao() {
        return authStructureDao;
    }

    public AuthentRegistrationDao getAuthentRegistrationDao() {
        return authentRegistrationDao;
    }

    public BadgeDao getBadgeDao() {
        return badgeDao;
    }

    public BadgeStructureDao getBadgeStructureDao() {
        return badgeStructureDao;
    }

    public BeaconModuleDao getBeaconModuleDao() {
        return beaconModuleDao;
    }

    public BeaconTriggerDao getBeaconTriggerDao() {
        return beaconTriggerDao;
    }

    public BoothDao getBoothDao() {
        return boothDao;
    }

    /**
     * A DAO from another session keeps its own entities, even for the same table. Mixing objects
     * from two sessions therefore mixes two caches.
     */
    public CategoryMediaDao getCategoryMediaDao() {
        return categoryMediaDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public CreditsDao getCreditsDao() {
        return creditsDao;
    }

    public DesignDao getDesignDao() {
        return designDao;
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public EncounterDao getEncounterDao() {
        return encounterDao;
    }

    public EventsLauncherModuleDao getEventsLauncherModuleDao() {
        return eventsLauncherModuleDao;
    }

    public ExternalEventDao getExternalEventDao() {
        return externalEventDao;
    }

    public FileObjectDao getFileObjectDao() {
        return fileObjectDao;
    }

    public HomeButtonDao getHomeButtonDao() {
        return homeButtonDao;
    }

    public HomeTopButtonDao getHomeTopButtonDao() {
        return homeTopButtonDao;
    }

    public InfoDao getInfoDao() {
        return infoDao;
    }

    public InfoEventDao getInfoEventDao() {
        return infoEventDao;
    }

    public LeadsEncounterDao getLeadsEncounterDao() {
        return leadsEncounterDao;
    }

    public LeadsExportDao getLeadsExportDao() {
        return leadsExportDao;
    }

    public LeadsExportFormatDao getLeadsExportFormatDao() {
        return leadsExportFormatDao;
    }

    public LeadsFieldsIndexDao getLeadsFieldsIndexDao() {
        return leadsFieldsIndexDao;
    }

    public LeadsModuleDao getLeadsModuleDao() {
        return leadsModuleDao;
    }

    public LeadsQRCodeDao getLeadsQRCodeDao() {
        return leadsQRCodeDao;
    }

    public LeadsQRCodeFieldsDao getLeadsQRCodeFieldsDao() {
        return leadsQRCodeFieldsDao;
    }

    public LeadsQRCodeFieldsListDao getLeadsQRCodeFieldsListDao() {
        return leadsQRCodeFieldsListDao;
    }

    public LeadsQualifierDao getLeadsQualifierDao() {
        return leadsQualifierDao;
    }

    public LeadsQualifierQualifiersDao getLeadsQualifierQualifiersDao() {
        return leadsQualifierQualifiersDao;
    }

    public LeadsSettingsDao getLeadsSettingsDao() {
        return leadsSettingsDao;
    }

    public LeadsSettingsExportDao getLeadsSettingsExportDao() {
        return leadsSettingsExportDao;
    }

    public LeadsSettingsLeadsDao getLeadsSettingsLeadsDao() {
        return leadsSettingsLeadsDao;
    }

    public LeadsSettingsQualifierDao getLeadsSettingsQualifierDao() {
        return leadsSettingsQualifierDao;
    }

    public LeadsSettingsScanDao getLeadsSettingsScanDao() {
        return leadsSettingsScanDao;
    }

    public LnsActionDao getLnsActionDao() {
        return lnsActionDao;
    }

    public LnsCategoryDao getLnsCategoryDao() {
        return lnsCategoryDao;
    }

    public LnsEntityDao getLnsEntityDao() {
        return lnsEntityDao;
    }

    public LnsFieldDao getLnsFieldDao() {
        return lnsFieldDao;
    }

    public LnsFieldDescriptionDao getLnsFieldDescriptionDao() {
        return lnsFieldDescriptionDao;
    }

    public LnsModuleDao getLnsModuleDao() {
        return lnsModuleDao;
    }

    public LnsSectionDao getLnsSectionDao() {
        return lnsSectionDao;
    }

    public LnsSettingsDao getLnsSettingsDao() {
        return lnsSettingsDao;
    }

    public LnsSortDao getLnsSortDao() {
        return lnsSortDao;
    }

    public LnsStructureDao getLnsStructureDao() {
        return lnsStructureDao;
    }

    /**
     * Getter names keep the DAO class name unchanged after get. So getMapHDMobilModuleDao pairs
     * with the field mapHDMobilModuleDao.
     */
    public MapHDMobilModuleDao getMapHDMobilModuleDao() {
        return mapHDMobilModuleDao;
    }

    public MapLocationDao getMapLocationDao() {
        return mapLocationDao;
    }

    public MapModuleDao getMapModuleDao() {
        return mapModuleDao;
    }

    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public MediaModuleDao getMediaModuleDao() {
        return mediaModuleDao;
    }

    public MenuTemplateDao getMenuTemplateDao() {
        return menuTemplateDao;
    }

    public MvLnsDao getMvLnsDao() {
        return mvLnsDao;
    }

    public MvLnsAnnotationNoteDao getMvLnsAnnotationNoteDao() {
        return mvLnsAnnotationNoteDao;
    }

    public MvLnsAudioNoteDao getMvLnsAudioNoteDao() {
        return mvLnsAudioNoteDao;
    }

    public MvLnsPhotoNoteDao getMvLnsPhotoNoteDao() {
        return mvLnsPhotoNoteDao;
    }

    public MvLnsVideoNoteDao getMvLnsVideoNoteDao() {
        return mvLnsVideoNoteDao;
    }

    public MvLnsWrittenNoteDao getMvLnsWrittenNoteDao() {
        return mvLnsWrittenNoteDao;
    }

    public MyAgendaDao getMyAgendaDao() {
        return myAgendaDao;
    }

    public MyAgendaEventDao getMyAgendaEventDao() {
        return myAgendaEventDao;
    }

    public MyAgendaFormDao getMyAgendaFormDao() {
        return myAgendaFormDao;
    }

    public MyAgendaGroupDao getMyAgendaGroupDao() {
        return myAgendaGroupDao;
    }

    public MyAgendaV4ModuleDao getMyAgendaV4ModuleDao() {
        return myAgendaV4ModuleDao;
    }

    public NetworkItemDao getNetworkItemDao() {
        return networkItemDao;
    }

    public PartnerDao getPartnerDao() {
        return partnerDao;
    }

    public PhotoboothDao getPhotoboothDao() {
        return photoboothDao;
    }

    public PlanDao getPlanDao() {
        return planDao;
    }

    public PoiDao getPoiDao() {
        return poiDao;
    }

    public PushNotificationDao getPushNotificationDao() {
        return pushNotificationDao;
    }

    public RootDataDao getRootDataDao() {
        return rootDataDao;
    }

    public SplashDao getSplashDao() {
        return splashDao;
    }

    public StartupDao getStartupDao() {
        return startupDao;
    }

    public StatDao getStatDao() {
        return statDao;
    }

    public StatisticDao getStatisticDao() {
        return statisticDao;
    }

    public VisitDao getVisitDao() {
        return visitDao;
    }

    public WallDao getWallDao() {
        return wallDao;
    }

    public WaypointDao getWaypointDao() {
        return waypointDao;
    }

    /**
     * Last getter. A new DAO needs a getter in this same pattern, placed in the same position it
     * has in the other lists.
     */
    public WebLinkModuleDao getWebLinkModuleDao() {
        return webLinkModuleDao;
    }

}
