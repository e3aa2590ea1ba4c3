/*
 * Search screen with a toolbar SearchView and a tab layout over a view pager. Each non-empty
 * query, whether typed or submitted, replaces the pager's adapter with a videos tab and a music
 * tab. Each tab is a fragment created with that query. onCreate must set the binding before the
 * query listener can fire.
 */
package com.ixronor.videoplayer.searchTab

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.MediaBaseActivity
import com.ixronor.videoplayer.core.ViewPagerAdapter
import com.ixronor.videoplayer.databinding.ActivitySearchBinding
import com.ixronor.videoplayer.models.ModelViewPager
import com.google.android.gms.cast.framework.CastButtonFactory

class SearchActivity : MediaBaseActivity() {
    lateinit var binding: ActivitySearchBinding

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_activity_menu, menu)
        val searchMenuItem = menu?.findItem(R.id.item_search)
        // The cast to SearchView throws if the menu or item is null or has no action view.
        val searchView = searchMenuItem?.actionView as SearchView


        searchView.queryHint = getString(R.string.search)
        // Shows the text field open rather than as an icon. Expanding the item puts the screen
        // into search mode as soon as the menu appears.
        searchView.setIconifiedByDefault(false)
        searchView.isIconified = false


        searchMenuItem?.expandActionView()


        // Typed and submitted text both call searchNow. Null or empty text is skipped, so clearing
        // the field keeps the last results. Only submit hides the keyboard.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(p0: String?): Boolean {

                if (!TextUtils.isEmpty(p0)) {
                    searchNow(p0!!)
                }
                hideKeyboard()
                return true;
            }

            override fun onQueryTextChange(p0: String?): Boolean {
                if (!TextUtils.isEmpty(p0)) {
                    searchNow(p0!!)
                }
                return true;
            }
        })

        // A failure while setting up the cast button is ignored, so the menu still shows.
        try {
            CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        } catch (e: Throwable) {
        }

        return true
    }

    private fun hideKeyboard() {

        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of the focused view. With no focused view, the token passed is
        // null.
        inputMethodManager.hideSoftInputFromWindow(currentFocus?.getWindowToken(), 0)
    }

    private fun searchNow(query: String) {

        // Each call makes two new fragments and a new adapter. The query is the first argument and
        // an empty string the second, and tab titles come from string resources.
        var viewPagerArrayList = ArrayList<ModelViewPager>()
        viewPagerArrayList.add(ModelViewPager(getString(R.string.videos),SearchVideosFragment.newInstance(query,"")))
        viewPagerArrayList.add(ModelViewPager(getString(R.string.music),SearchMusicFragment.newInstance(query,"")))
        val viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, viewPagerArrayList)
        binding.viewPagerSearch.setAdapter(viewPagerAdapter)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Tab titles come from whatever adapter the pager holds, and searchNow sets it later.
        binding.tabLayoutSearch.setupWithViewPager(binding.viewPagerSearch)


        setSupportActionBar(binding.toolbarSearch)
        setTitle(null)
        binding.tabLayoutSearch.setBackgroundTintList(null)

    }

    /**
     * Reports every selected item as handled without acting on it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return true
    }

}
