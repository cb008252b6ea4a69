package galsavio.photo_group_maker;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import galsavio.photo_group_maker.fragments.CreationsFragment;
import galsavio.photo_group_maker.fragments.FramePickerFragment;

/**
 * The launcher's two pages: 0 the frame picker, 1 the saved creations. Pages get
 * setUserVisibleHint calls as they come into view, which CreationsFragment relies on.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private CharSequence[] titles;
    private int count;
    private SparseArray<Fragment> pages = new SparseArray<>();

    public TabPagerAdapter(FragmentManager fragmentManager, CharSequence[] titles, int count) {
        // The one-argument constructor uses BEHAVIOR_SET_USER_VISIBLE_HINT, which delivers the
        // setUserVisibleHint calls.
        super(fragmentManager);
        this.titles = titles;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gets a creations page.
        if (position == 0) {
            return new FramePickerFragment();
        }
        return new CreationsFragment();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super hands back a fragment the FragmentManager restored when one exists. Caching here
        // rather than in getItem therefore also records restored pages.
        Fragment page = (Fragment) super.instantiateItem(container, position);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // From here on, getFragment returns null for this position.
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The page's live fragment, or null while the pager holds none for it.
     */
    public Fragment getFragment(int position) {
        return pages.get(position);
    }
}
