/*
 * Lists irregular verbs loaded by a background task and filters them from a search field in the
 * options menu. The full list stays in lIrregularVerbs. keyWordCurrent holds the last keyword, so
 * a load that finishes after typing shows the filtered list. Text changes are debounced through
 * one Handler: each change cancels any pending run and posts a new filter 300 ms later, which sets
 * the result on the adapter.
 */
package com.sydeza.englishtestgrade9.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sydeza.asynctask.AsyncIrregularVerbsSearch;
import com.sydeza.englishlib.IrregularVerbs;
import com.sydeza.englishtestgrade9.R;
import com.sydeza.englishtestgrade9.adapters.IrregulerVerbAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class IrregularVerbFragment extends Fragment implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {

    /**
     * Set in onAttach, which runs before onCreateView builds the layout manager and adapter with
     * it.
     */
    private Context mContext;
    private AppCompatActivity myAppCompatActivity;

    private RecyclerView rvVerb;
    private IrregulerVerbAdapter irregulerVerbAdapter;
    /**
     * Null until the load finishes; searches before that return null.
     */
    private List<IrregularVerbs> lIrregularVerbs;
    /**
     * Starts empty, so the first load shows every verb unless a keyword was typed meanwhile.
     */
    private String keyWordCurrent = "";
    /**
     * Bound to the looper of the thread that constructs the fragment; filter runs posted here
     * execute on that thread.
     */
    final Handler handler = new Handler();

    public IrregularVerbFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called and the search item added.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_irregular_verb, container, false);
        try{
            rvVerb = view.findViewById(R.id.rvVerb);
            LinearLayoutManager verticalLayoutManager
                    = new LinearLayoutManager(mContext);
            verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvVerb.setLayoutManager(verticalLayoutManager);

            irregulerVerbAdapter = new IrregulerVerbAdapter(mContext);
            rvVerb.setAdapter(irregulerVerbAdapter);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    private void bindData() {
        try {
            AsyncIrregularVerbsSearch asyncIrregularVerbsSearch = new AsyncIrregularVerbsSearch(mContext, new IrregularVerbs()) {
                @Override
                protected void taskPreExcute() {
                    super.taskPreExcute();

                }

                @Override
                protected void onPostExecute(List<IrregularVerbs> irregularVerbs) {
                    super.onPostExecute(irregularVerbs);
                    // A null result leaves the previous list and adapter as they are. A keyword
                    // typed before the list was loaded filters it now.
                    if (irregularVerbs != null) {
                        lIrregularVerbs = irregularVerbs;
                        irregulerVerbAdapter.setlIrregularVerbs(searchIrregularVerbByKeyword(keyWordCurrent));
                        irregulerVerbAdapter.notifyDataSetChanged();
                    }
                }
            };
            asyncIrregularVerbsSearch.execute();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        myAppCompatActivity = (AppCompatActivity) context;
    }

    /**
     * An empty keyword, or a list not loaded yet, returns the list itself, not a copy; the load
     * then filters by the stored keyword. Matching is a case-sensitive substring test on the
     * infinitive, past and past participle.
     */
    public List<IrregularVerbs> searchIrregularVerbByKeyword(String keyWord){
        // Stored before the checks, so a keyword typed before the load still applies when
        // onPostExecute filters.
        keyWordCurrent = keyWord;
        if(keyWord.length() == 0 || lIrregularVerbs == null){
            return lIrregularVerbs;
        }else{
            List<IrregularVerbs> lResult = new ArrayList<IrregularVerbs>();
            for(IrregularVerbs i : lIrregularVerbs){
                // Example: keyword "ew" keeps a verb whose past form is "flew"; keyword "Go" does
                // not match "go".
                if(i.getInfinitive().contains(keyWord) || i.getPast().contains(keyWord) || i.getPastParticiple().contains(keyWord)){
                    lResult.add(i);
                }
            }
            return lResult;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.verb_search, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        // Text changes from the SearchView reach onQueryTextChange below.
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(mContext.getResources().getString(R.string.hint_search_view_verb));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting is reported as handled and triggers nothing; filtering happens only on text
        // changes.
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String key) {
        if (key != keyWordCurrent) {
            if (handler != null) {
                // Dropping every pending run means typing "b", "be", "beg" in quick succession
                // filters only for "beg", 300 ms after the last change.
                handler.removeCallbacksAndMessages(null);
            }
            // debounce the search while the user is typing
            Runnable r = new Runnable() {
                public void run() {
                    List<IrregularVerbs> lFilter = searchIrregularVerbByKeyword(key);
                    irregulerVerbAdapter.setlIrregularVerbs(lFilter);
                    irregulerVerbAdapter.notifyDataSetChanged();
                }
            };
            handler.postDelayed(r, 300);
        }
        // Returns false so the SearchView keeps its default handling of the change.
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search item expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Returning true lets the search item collapse.
        return true;
    }
}
