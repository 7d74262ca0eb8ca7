/*
 * Base for module factories whose beforeImport hook does nothing, so subclasses only need to
 * supply createMapper.
 */
package com.alsadex.mappers.modules;

import com.alsadex.dao.DaoSession;

/**
 * An empty module factory that make the creation of module factory easier
 */
abstract class AbstractModuleFactory implements ModuleFactory {

    @Override
    public void beforeImport(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
    }
}
