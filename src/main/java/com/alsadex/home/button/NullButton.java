package com.alsadex.home.button;

/**
 * Shared theme with no overrides, created lazily and resettable through clearInstance.
 */
public class NullButton extends DesignTheme
{

    private static NullButton instance = null;

    public static NullButton getInstance()
    {
        // Double-checked locking ensures only one instance is ever constructed.
        if (isStale(instance))
        {
            synchronized (NullButton.class)
            {
                if (isStale(instance))
                {
                    instance = new NullButton();
                }
            }
        }

        return instance;
    }

    protected NullButton()
    {
        super();
    }

    /**
     * The next getInstance call will construct a fresh instance.
     */
    public static void clearInstance()
    {
        instance = null;
    }
}
