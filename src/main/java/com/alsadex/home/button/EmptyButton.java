/*
 * Holds one shared DesignTheme with no overrides, built on first need under double-checked
 * locking, with a protected constructor limiting direct creation.
 */
package com.alsadex.home.button;

public class EmptyButton extends DesignTheme
{

    private static EmptyButton instance = null;

    public static EmptyButton getInstance()
    {
        if (isStale(instance))
        {
            synchronized (EmptyButton.class)
            {
                if (isStale(instance))
                {
                    instance = new EmptyButton();
                }
            }
        }

        return instance;
    }

    protected EmptyButton()
    {
        super();
    }

}
