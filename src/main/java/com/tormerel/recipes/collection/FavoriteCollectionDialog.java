/*
 * Builds MaterialDialog prompts that change the favourites held by the FavoriteCache singleton,
 * then reports through Callback. The owner calls setFavorite first (it returns this for chaining)
 * and then showAddDialog. For a dish not yet a favourite, the collection names are read from the
 * stored favourites and offered as a list whose last entry leads to a second dialog where a new
 * name is typed. The callback methods run only after the cache has changed, and cancelling any
 * dialog calls neither of them.
 */
package com.tormerel.recipes.collection;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tormerel.recipes.R;
import com.tormerel.recipes.history.FavoriteCache;
import com.tormerel.recipes.model.FavoriteCached;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a dish to a favourite collection, or removes it from the favourites when it is one already.
 */
public class FavoriteCollectionDialog {
    private Context context;
    /**
     * Defaults to false, so without setFavorite the add flow is shown and never the removal
     * prompt.
     */
    private boolean isFavorite;

    public FavoriteCollectionDialog(Context context) {
        this.context = context;
    }

    public FavoriteCollectionDialog setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        return this;
    }

    /**
     * A favourite dish is offered for removal. Any other dish goes to a collection picked from
     * those already used, or to a new one named by the user.
     */
    public void showAddDialog(final String dishId, final Callback callback) {
        if (isFavorite) {
            new MaterialDialog.Builder(context)
                    .content(R.string.confirm_remove_favorite)
                    .positiveText(R.string.agree)
                    .negativeText(R.string.disagree)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The cache changes before callback.onRemoved, so the callback already
                            // sees the dish removed.
                            FavoriteCache.getInstance().removeFavoriteDish(dishId);
                            callback.onRemoved();
                        }
                    })
                    .show();
            return;
        }
        final List<String> collections = getCollections();
        // With no collection yet, the list would hold only the new-collection entry, so the name
        // prompt opens directly.
        if (collections.size() == 0) {
            showNewCollectionDialog(dishId, callback);
            return;
        }
        // A copy, so the extra entry does not grow collections, which onSelection indexes by
        // position.
        List<String> items = new ArrayList<>(collections);
        items.add(context.getString(R.string.favorite_collection_new));
        new MaterialDialog.Builder(context)
                .title(R.string.favorite_collection_title)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Positions below collections.size() are existing names. For example, with
                        // two collections, positions 0 and 1 save to them and position 2 is the
                        // new-collection entry.
                        if (position < collections.size()) {
                            FavoriteCache.getInstance().addFavorite(collections.get(position), dishId);
                            callback.onSaved();
                        } else {
                            showNewCollectionDialog(dishId, callback);
                        }
                    }
                })
                .negativeText(R.string.disagree)
                .show();
    }

    private void showNewCollectionDialog(final String dishId, final Callback callback) {
        // The false argument to input disallows empty input, so the positive button stays off
        // while the field is empty; the field starts filled with the default collection name.
        new MaterialDialog.Builder(context)
                .title(R.string.favorite_collection_title)
                .input(context.getString(R.string.favorite_collection_name_hint), context.getString(R.string.favorite_collection_default), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Trimmed so " Soup" and "Soup" become one name for the exact contains
                        // check in getCollections.
                        FavoriteCache.getInstance().addFavorite(input.toString().trim(), dishId);
                        callback.onSaved();
                    }
                })
                .positiveText(R.string.agree)
                .negativeText(R.string.disagree)
                .show();
    }

    /**
     * The collection names in use, each once, in the order they were first used.
     */
    private List<String> getCollections() {
        List<String> collections = new ArrayList<>();
        for (FavoriteCached favorite : FavoriteCache.getInstance().getValidFavorites()) {
            // Favourites with a null category are skipped, so they add no name to the list.
            if (favorite.getCategory() != null && !collections.contains(favorite.getCategory())) {
                collections.add(favorite.getCategory());
            }
        }
        return collections;
    }

    /**
     * onRemoved follows a confirmed removal; onSaved follows adding to an existing or a new
     * collection.
     */
    public interface Callback {
        void onRemoved();

        void onSaved();
    }
}
