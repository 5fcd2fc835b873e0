/* Stand-in for com.leochuan.CenterSnapHelper (rouchuan's ViewPagerLayoutManager 2.0.x, JCenter only, not served here): snaps the item nearest the centre of the RecyclerView to the centre when scrolling stops; androidx's LinearSnapHelper does exactly that. */
package com.leochuan;

import androidx.recyclerview.widget.LinearSnapHelper;

public class CenterSnapHelper extends LinearSnapHelper {
}
