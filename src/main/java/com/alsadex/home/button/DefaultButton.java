/*
 * Keeps one lazily built DesignTheme subclass with no overrides; with no clearInstance, only the
 * inherited isStale triggers a rebuild.
 */
package com.alsadex.home.button;

public class DefaultButton extends DesignTheme
{

    private static DefaultButton instance = null;

    public static DefaultButton getInstance()
    {
        if (isStale(instance))
        {
            synchronized (DefaultButton.class)
            {
                if (isStale(instance))
                {
                    instance = new DefaultButton();
                }
            }
        }
        return instance;
    }

}
