/*
 * Supplies ShufflingFigure with a new holder each time it builds a page.
 */
package cn.melvirio.hahaxia.widget.shuffling.holder;

/**
 * 为轮播图的每一页创建一个Holder
 */
public interface ShufflingFigureHolderCreator<Holder> {

	Holder createHolder();
}
