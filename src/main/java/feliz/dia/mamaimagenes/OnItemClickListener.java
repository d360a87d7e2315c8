/*
 * A single-method callback that receives the clicked item's integer id.
 */
package feliz.dia.mamaimagenes;

public interface OnItemClickListener {
    void onItemClick(int itemId);
}
