package com.alsania.ui.friend;

import com.alsania.ui.fragment.UserListFragment;

/**
 * The name the "nearby" link and push open FindActivity with: the nearby users grid, which is
 * UserListFragment.
 */
public class NearbyFragment extends UserListFragment {
}
