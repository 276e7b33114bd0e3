/*
 * Comparator for AdminPlanDto elements whose result is h8.l_2.o applied to both items' sort
 * orders. All three index branches make the same call, so the ordering never depends on index. Any
 * element that is not an AdminPlanDto fails its cast.
 */
package app.admin.ui2;

import com.ralmeren.core.network.dto.AdminPlanDto;

import java.util.Comparator;

/** Orders {@link AdminPlanDto} items by their sort order. */
public final class AdminPlanSortComparator implements Comparator {

    /**
     * Set once at construction and read only to choose a branch in compare.
     */
    public final int index;

    public AdminPlanSortComparator(int index) {
        this.index = index;
    }

    @Override public int compare(Object a, Object b) {
        if (index == 0) {
            return h8.l_2.o(((AdminPlanDto) a).getSortOrder(), ((AdminPlanDto) b).getSortOrder());
        }
        if (index == 1) {
            return h8.l_2.o(((AdminPlanDto) a).getSortOrder(), ((AdminPlanDto) b).getSortOrder());
        }
        return h8.l_2.o(((AdminPlanDto) a).getSortOrder(), ((AdminPlanDto) b).getSortOrder());
    }
}
