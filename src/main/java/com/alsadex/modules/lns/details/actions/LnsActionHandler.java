/*
 * Base for the buttons shown on an entity's details. create looks up a factory by the action's
 * type, fills in context, action, data source, entity and module id, then runs parseParams
 * followed by validate. An unknown type, unreadable JSON or failed validation yields null, so
 * callers must handle a missing handler. bindView attaches a view weakly, sets its icon and label,
 * and routes clicks to execute; subclasses override the label, icon, sub menu and availability
 * hooks.
 */
package com.alsadex.modules.lns.details.actions;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import com.alsadex.common.actions.ClickAction;
import com.alsadex.common.actions.Countable;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;

import timber.log.Timber;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class LnsActionHandler implements View.OnClickListener, ClickAction, Countable {

    private Context context;
    private LnsAction action;
    private LnsModuleQueries dataSource;
    private LnsEntity entity;
    private WeakReference<View> viewRef;
    private long moduleId;

    /**
     * Maps each action type string to a factory that builds a fresh handler per call; nine types
     * are known and the map cannot be modified.
     */
    private static final Map<String, ActionFactory> actionFactories = Collections.unmodifiableMap(new HashMap<String, ActionFactory>() {{
        put("note", new ActionFactory() {
            @Override
            public LnsActionHandler create() {
                return new NotesAction();
            }
        });
        put("fav", new ActionFactory() {
            @Override
            public LnsActionHandler create() {
                return new FavoriteAction();
            }
        });
        put("share2", new ActionFactory() {
            @Override
            public LnsActionHandler create() {
                return new ShareAction();
            }
        });
        put("toc", new ActionFactory() {
            @Override
            public LnsActionHandler create() {
                return new TableOfContentAction();
            }
        });
        put("mapLoc", new ActionFactory() {
            @Override
            public LnsActionHandler create() {
                return new MapLocationAction();
            }
        });
        put("addCont", new ActionFactory() {
            @Override
            public LnsActionHandler create() {
                return new AddContactAction();
            }
        });
        put("addCal", new ActionFactory() {
            @Override
            public LnsActionHandler create() {
                return new CalendarEventAction();
            }
        });
        put("field", new ActionFactory() {
            @Override
            public LnsActionHandler create() {
                return new FieldAction();
            }
        });
        put("guideMe", new ActionFactory() {
            @Override
            public LnsActionHandler create() {
                return new GuideMeAction();
            }
        });

    }});

    public static LnsActionHandler create(Context context, LnsAction lnsAction, LnsModuleQueries dataSource, LnsEntity entity, long moduleId) {

        // A null action fails loudly, while an unknown type only logs and returns null.
        if (lnsAction == null)
            throw new IllegalArgumentException("Action is null");

        ActionFactory factory = actionFactories.get(lnsAction.getType());

        if (factory == null) {

            // The new Exception adds a stack trace to the log.
            Timber.e(new Exception(), "Unknown Lns Action %s", lnsAction.getType());

            return null;

        } else {

            LnsActionHandler actionHandler = factory.create();
            // Fields are set before parsing and validation because subclasses read the entity,
            // data source and context inside validate.
            actionHandler.context = context;
            actionHandler.action = lnsAction;
            actionHandler.dataSource = dataSource;
            actionHandler.entity = entity;
            actionHandler.moduleId = moduleId;

            try {
                // Order matters: validate may read what parseParams stored. For example,
                // FieldAction needs fdid before it can load its description.
                actionHandler.parseParams(lnsAction.getJsonParams());
                actionHandler.validate();
            } catch (IOException e) {
                Timber.e(e, "Error while parsing Action params JSON %s", lnsAction.getJsonParams());
                return null;
            } catch (LnsActionException e) {
                Timber.w(e, "LnsActionNotValid");
                return null;
            } catch (LnsDescriptionNotFoundException e) {
                Timber.e(e, "LnsActionNotValid");
                return null;
            }

            return actionHandler;
        }
    }

    /**
     * Resolves a theme attribute to a resource id through the context's theme. If the attribute is
     * not defined, the new TypedValue keeps resourceId 0, which bindView treats as no icon.
     */
    protected int resolveThemeResourceId(int attr) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        theme.resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    protected abstract void parseParams(String json) throws IOException;

    protected abstract void validate() throws LnsActionException, LnsDescriptionNotFoundException;

    public void bindView(View view) {
        // clean old view
        if (viewRef != null) {
            View oldView = viewRef.get();
            if (oldView != null)
                oldView.setOnClickListener(null);
        }

        // A weak reference does not keep the view alive; getView returns null once the view is
        // collected.
        this.viewRef = new WeakReference<>(view);

        if (view != null) {
            if (view instanceof TextView) {
                int countId = count();
                if (countId != 0)
                    ((TextView) getView()).setCompoundDrawablesWithIntrinsicBounds(countId, 0, 0, 0);
                ((TextView) view).setText(getLabel());
            }
            // Any non-null view gets the click listener, even if it is not a TextView.
            view.setOnClickListener(this);
        }
    }

    public boolean isAvailable() {
        return true;
    }

    public Context getContext() {
        return context;
    }

    public LnsAction getAction() {
        return action;
    }

    public LnsEntity getEntity() {
        return entity;
    }

    public LnsModuleQueries getDataSource() {
        return dataSource;
    }

    public View getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public long getModuleId() {
        return moduleId;
    }

    public abstract CharSequence getLabel();

    public boolean needsSubMenu() {
        return false;
    }

    public void populateSubMenu(SubMenu subMenu) {
    }

    /**
     * Hook for subclasses to refresh a bound view after state changes; empty by default.
     */
    public void updateView() {

    }

    @Override
    public void onClick(View v) {
        // Clicks simply run the subclass action.
        execute();
    }
}
