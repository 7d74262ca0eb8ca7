/*
 * Checked exception for mapping failures, offering the four standard Exception constructors, which
 * pass message and cause through unchanged.
 */
package com.alsadex.mappers.exception;

public class MapperException extends Exception
{
    public MapperException()
    {
        super();
    }

    public MapperException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public MapperException(String detailMessage)
    {
        super(detailMessage);
    }

    public MapperException(Throwable throwable)
    {
        super(throwable);
    }
}
