/*
 * Builds PlaylistViewModel instances for a ViewModelProvider. Each model gets the application and
 * the three filter values captured when the factory was made. create ignores the class it is asked
 * for and returns a new PlaylistViewModel cast to T.
 */
package com.elrinix.app.podcast.ui.playlist;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.elrinix.app.podcast.model.IDTagPair;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlaylistViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    private final Application application;
    private String idFilter;
    private String nameFilter;
    private ArrayList<IDTagPair> tagPairs;

    /**
     * Any of the three filters may be null. They are stored as given and passed unchanged to every
     * model this factory creates.
     */
    public PlaylistViewModelFactory(@NotNull Application app, @Nullable String idFilter, @Nullable String nameFilter, @Nullable ArrayList<IDTagPair> tagPairs){
        super(app);
        this.application = app;
        this.idFilter = idFilter;
        this.nameFilter = nameFilter;
        this.tagPairs = tagPairs;
    }

    @NotNull
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        return (T) new PlaylistViewModel(application, idFilter, nameFilter, tagPairs);
    }
}
