/*
 * MapperException subtype for parse failures, with only the no-argument and message-plus-cause
 * constructors.
 */
package com.alsadex.mappers.exception;

public class MapperParseException extends MapperException
{
    public MapperParseException()
    {
        super();
    }

    public MapperParseException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }
}
