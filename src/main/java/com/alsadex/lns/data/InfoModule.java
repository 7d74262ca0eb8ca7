/*
 * Loads the current event's info row, its InfoEvent row and its partner list, and exposes them as
 * text, dates, coordinates and a placeholder icon for the "info" module. loadData runs on
 * construction and fills all three fields from the current session. The placeholder, coordinate
 * and partner getters call loadData again when their data is unavailable, while the text getters
 * return empty strings or null for missing rows. getInstance supplies the shared instance and
 * reset clears it.
 */
package com.alsadex.lns.data;

import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.common.image.ImageLoader;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoDao;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.dao.PartnerDao;
import com.alsadex.eventinit.ImageType;
import com.alsadex.models.Info;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Partner;
import com.alsadex.utils.DateUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.Date;
import java.util.TimeZone;

public class InfoModule extends ModuleBase {
	private static InfoModule instance = null;
	
	/**
	 * Info row for the current event. It is null when none exists, and the text getters then
	 * return empty strings.
	 */
	private Info info;
	/**
	 * Event row loaded with the current event id as its primary key.
	 */
	private InfoEvent infoEvent;
    /**
     * Uncached lazy list of the event's partners sorted by name. getPartners reloads all data when
     * the list reports that it is closed.
     */
    private LazyList<Partner> partners;
	
	public static InfoModule getInstance()
	{
		if(isStale(instance))
		{
			synchronized (InfoModule.class)
			{
				if(isStale(instance))
				{
					instance = new InfoModule();
				}
			}
		}
		return instance;
	}
	
	protected InfoModule() {
		super();
		loadData();
	}
	
	public static String getModuleName()
	{
		return "info";
	}

    @Override
    public String getModuleKey() {
        return getModuleName();
    }

    public void loadData() {
        DaoSession daoSession = Application.getInstance().getCurrentSession();
        InfoDao infoDao = daoSession.getInfoDao();
        InfoEventDao infoEventDao = daoSession.getInfoEventDao();
        PartnerDao partnerDao = daoSession.getPartnerDao();

        // The InfoEvent primary key is the event id itself, so this loads the event's own row.
        infoEvent = infoEventDao.load(
                Application.getInstance().getCurrentEventId());

        // unique() yields null when the event has no info row.
        info = infoDao.queryBuilder()
                .where(InfoDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId()))
                .unique();

        /* Get Partners */
        partners = (LazyList<Partner>) partnerDao.queryBuilder()
                .where(PartnerDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId()))
                .orderAsc(PartnerDao.Properties.Name)
                .listLazyUncached();
    }

    public boolean hasDescription() {
        return (info != null &&
                info.getDesc() != null &&
                info.getDesc().length() > 0);
    }

    public boolean hasAccess() {
        return (info != null &&
                info.getAccess() != null &&
                info.getAccess().length() > 0);
    }

    @Override
    public void applyPlaceholder(ImageView imageView) {
        // Retries loading once when the event row is missing, and leaves the image untouched if it
        // is still absent.
        if (infoEvent == null) loadData();
        if (infoEvent == null) return;
        ImageLoader imgLoader = new ImageLoader();
        imgLoader.load(imageView, infoEvent.getIcon(), ImageType.Icon);
    }

    public boolean hasPartners() {
        return (partners != null &&
                partners.size() > 0);
    }

    @Override
    public String getExtraKey() {
        // The extra key is the event name, which is empty when there is no event row.
        return getName();
    }

    /**
     * Unlike the placeholder and coordinate getters, this does not reload; with no info row the
     * name is empty.
     */
    public String getName() {
        return infoEvent == null ? "" : infoEvent.getName();
    }

    @Override
    public String getAltModuleKey() {
        // Formats the event's start and end as a date range in the event's own time zone. Returns
        // null without an event row.
        return infoEvent == null ? null : DateUtils.formatDateRange(
                infoEvent.getStart(),
                infoEvent.getEnd(),
                TimeZone.getTimeZone(infoEvent.getTimezone()));
    }

    @Override
    public String getAltId() {
        return infoEvent == null ? null : infoEvent.getVenue();
    }

    @Override
    public String getAltName() {
        return infoEvent == null ? null : infoEvent.getPlacesScreen();
    }

    public String getDescription() {
        return (info == null) ? "" : info.getDesc();
    }

    public CharSequence getDescriptionName() {
        return (info == null) ? "" : info.getDescname();
    }

    public CharSequence getAccessName() {
        return (info == null) ? "" : info.getAccessname();
    }

    public CharSequence getPartnersName() {
        return (info == null) ? "" : info.getPartnersname();
    }

    public String getAccess() {
        return (info == null) ? "" : info.getAccess();
    }

    public float getLatitude() {
        // loadData is retried first when the row is missing. A latitude that is not set yields 0.
        if (infoEvent == null) loadData();
        return (infoEvent.getLat() == null) ? 0 : infoEvent.getLat().floatValue();
    }

    public float getLongitude() {
        if (infoEvent == null) loadData();
        return (infoEvent.getLgt() == null) ? 0 : infoEvent.getLgt().floatValue();
    }

    public LazyList<Partner> getPartners() {
        // A closed list triggers a full reload of all three fields, not only the partners.
        if (partners.isClosed()) loadData();
        return partners;
    }

    public static void reset() {
        instance = null;
    }

    public String getCompleteAddress(){
        return infoEvent.getCompleteAddress();
    }

    public Date getStartDate() {
        // Takes the single InfoEvent row in the current session without filtering by event id;
        // getEndDate does the same.
        InfoEvent event = Application.getInstance().getCurrentSession()
                .getInfoEventDao().queryBuilder()
                .unique();

        return event.getStart();
    }

    public Date getEndDate() {
        InfoEvent event = Application.getInstance().getCurrentSession()
                .getInfoEventDao().queryBuilder()
                .unique();

        return event.getEnd();
    }
}
