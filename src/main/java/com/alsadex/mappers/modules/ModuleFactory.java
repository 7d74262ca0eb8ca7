package com.alsadex.mappers.modules;

import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.sync.BaseMapper;

/**
 * A factory interface that enable the creation of module mappers
 */
interface ModuleFactory {
    /**
     * Create the mapper of the module
     *
     * @param eventId    The id
     * @param daoSession The associated Dao Session
     * @param totalSize  The total size read
     */
    BaseMapper createMapper(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules);

    /**
     * Method called before an array of modules is imported
     */
    void beforeImport(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules);
}
