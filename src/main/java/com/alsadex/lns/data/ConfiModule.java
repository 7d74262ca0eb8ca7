/*
 * Serves the "confi" module. The constructor reads the current event's top home button whose
 * module is "confi" to supply a title. fetchVotes requests vote results for the given argument and
 * maps the JSON reply into a ResultMessage. Failures become ApiRequestException with a localized
 * message and a numeric code: 0 for network errors and 1 for requester or mapping errors.
 * getInstance supplies the shared instance and reset clears it.
 */
package com.alsadex.lns.data;

import android.content.Context;

import com.alsadex.Application;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.entities.ResultMessage;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.jfhod.R;
import com.alsadex.mappers.base.JsonMapper;
import com.alsadex.mappers.base.MapperFactory;
import com.alsadex.mappers.base.MapperType;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.HomeTopButton;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.api.VoteRequester;

import java.io.InputStream;

import lombok.SneakyThrows;

public class ConfiModule extends ModuleBase {

    private static ConfiModule instance;
    private double eventId;
    private Context context;
    /**
     * Null when no matching top button exists, in which case getTitle returns an empty string.
     */
    private HomeTopButton topButton;

    public static ConfiModule getInstance() {
        if (isStale(instance)) {
            synchronized (ConfiModule.class) {
                if (isStale(instance)) {
                    instance = new ConfiModule();
                }
            }
        }

        return instance;
    }

    public static void reset() {
        instance = null;
    }

    protected ConfiModule() {
        super();

        this.eventId = Application.getInstance().getCurrentEventId();
        this.context = Application.getInstance();
        // getModuleKey is called from the constructor. It returns a constant, so the query always
        // filters on "confi".
        topButton = Application.getInstance().getCurrentSession()
                .getHomeTopButtonDao()
                .queryBuilder()
                .where(HomeTopButtonDao.Properties.Evt_id.eq(eventId),
                        HomeTopButtonDao.Properties.Module.eq(getModuleKey()))
                .unique();
    }

    public static String getModuleName() {
        return "confi";
    }

    @Override
    public String getModuleKey() {
        return getModuleName();
    }

    public String getTitle() {
        return (topButton == null) ? "" : topButton.getTitle();
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions from the body propagate without being
     * declared.
     */
    @SneakyThrows
    public ResultMessage fetchVotes(String sub) throws ApiRequestException {
        try {
            VoteRequester requester = new VoteRequester();
            InputStream stream = requester.request(Application.getInstance().getCurrentEventId(), sub);
            // A null stream skips mapping and falls through to return null, so callers must handle
            // a null result as well as exceptions.
            if (stream != null) {
                try {
                    JsonMapper mapper = (JsonMapper) new MapperFactory()
                            .createMapper("json", MapperType.CONFI_VOTE, 0);
                    return mapper.parseResult(stream);
                } catch (MapperException e) {
                    // A mapping failure is reported like a requester failure, with the try-later
                    // message and code 1.
                    throw new ApiRequestException(null, Application.getInstance().getString(R.string.error_unknown_try_later), e, 1);
                }
            }
        } catch (RequesterException e) {
            throw new ApiRequestException(null, Application.getInstance().getString(R.string.error_unknown_try_later), e, 1);
        } catch (NetworkException e) {
            throw new ApiRequestException(null, Application.getInstance().getString(R.string.error_network_small), e, 0);
        }

        return null;
    }
}
