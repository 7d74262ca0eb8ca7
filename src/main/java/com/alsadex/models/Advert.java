/*
 * One advert slot with a configId, a campaign referenced by string key, and priority, rotation and
 * display time numbers. getCampaign lazily loads the AdvertCampaign through the attached DAO
 * session and caches it with the key used. setCampaign updates the object, the key and the cache
 * together so they never disagree.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AdvertCampaignDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Advert {

    protected Long id;
    protected Long configId;
    protected String campaignId;
    protected Integer prio;
    protected Integer rotate;
    protected Integer time;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected AdvertCampaign campaign;
    /**
     * Key the cached campaign was loaded for; if it differs from campaignId the cache is stale.
     */
    @JsonIgnore
    protected String campaign__resolvedKey;

    public Advert() {
    }

    public Advert(Long id) {
        this.id = id;
    }

    public Advert(Long id, Long configId, String campaignId, Integer prio, Integer rotate, Integer time) {
        this.id = id;
        this.configId = configId;
        this.campaignId = campaignId;
        this.prio = prio;
        this.rotate = rotate;
        this.time = time;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getConfigId() {
        return configId;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public Integer getRotate() {
        return rotate;
    }

    public void setRotate(Integer rotate) {
        this.rotate = rotate;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    /** To-one relationship, resolved on first access. */
    public AdvertCampaign getCampaign() {
        String __key = this.campaignId;
        // A changed campaignId, or a key that was never resolved or is null, sends the call to the
        // DAO; an unattached instance throws instead.
        if (campaign__resolvedKey == null || !campaign__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AdvertCampaignDao targetDao = daoSession.getAdvertCampaignDao();
            AdvertCampaign campaignNew = targetDao.load(__key);
            // The load happens outside the lock; only publishing the result and its key is
            // synchronized.
            synchronized (this) {
                campaign = campaignNew;
                campaign__resolvedKey = __key;
            }
        }
        return campaign;
    }

    public void setCampaign(AdvertCampaign campaign) {
        synchronized (this) {
            this.campaign = campaign;
            // Clearing with null also nulls campaignId, so the advert no longer refers to any
            // campaign.
            campaignId = campaign == null ? null : campaign.getId();
            campaign__resolvedKey = campaignId;
        }
    }


    /** Display time of the advert; time is given in seconds. */
    public long getTimeInMillis() {
        // Multiplying by the long 1000L widens before the product, so even Integer.MAX_VALUE
        // seconds fits; for example, time 15 gives 15000 and null gives 0.
        return time == null ? 0L : time * 1000L;
    }

}
