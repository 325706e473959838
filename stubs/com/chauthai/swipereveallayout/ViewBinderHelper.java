// Stand-in for chauthai's ViewBinderHelper: remembers per item id whether its row was swiped open, so a recycled
// SwipeRevealLayout shows the state of the item it is bound to.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {

    private final Map<String, Boolean> openStates = new HashMap<>();

    public void bind(SwipeRevealLayout layout, final String id) {
        Boolean open = openStates.get(id);
        layout.setOpen(open != null && open);
        layout.setOnStateChangeListener(new SwipeRevealLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean open) {
                openStates.put(id, open);
            }
        });
    }
}
