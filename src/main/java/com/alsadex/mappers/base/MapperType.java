package com.alsadex.mappers.base;

/**
 * enum decrivant le type de fichier json parser
 */
public enum MapperType {
    /**
     * Only EVENT, ADVERTS, MYAGENDA_EVENTS, NETWORKING_ITEMSCOUNT and LIST_EVENTS have parsing
     * branches in JsonMapper.
     */
    EVENT, LIST_EVENTS, UPDATE, ADVERTS, MYAGENDA_EVENTS, NETWORKING_ITEMSCOUNT, CONFI_VOTE, RES_SUCCESS_ERROR
}
