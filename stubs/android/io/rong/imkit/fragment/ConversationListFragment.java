/*
 * Stand-in for the RongCloud IM kit's conversation list page: a support-v4 Fragment (NewsFragment
 * pages it with FragmentStatePagerAdapter) showing an empty list, as no IM server is reached.
 */
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class ConversationListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ListView(getActivity());
    }
}
