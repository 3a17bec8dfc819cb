// Stand-in for discrete-scrollview's item transformer interface (not served by any registry).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {

    /** position: the item's offset from the centre in item widths, from -1 to 1 (0 = centred). */
    void transformItem(View item, float position);
}
