/*
 * Cursor over a ClbDLink: it points at one node, moves with Forth and Back, and becomes invalid
 * (null node) when it steps past either end; Start and End jump to the list's head or tail.
 */
package com.ellator.game.puzzjc.lib;

public class ClbDLinkIterator {
	public ClbDLink m_list;
	public ClbDLinkNode m_node;

	public ClbDLinkIterator(ClbDLink list){
		m_list = list;
		m_node = list.m_head;
	}

	public ClbDLinkIterator(ClbDLink list, ClbDLinkNode node){
		m_list = list;
		m_node = node;
	}

	public void Start(){
		if(m_list != null)
			m_node = m_list.m_head;
	}

	public void End(){
		if(m_list != null)
			m_node = m_list.m_tail;
	}

	public void Forth(){
		if(m_node != null)
			m_node = m_node.m_next;
	}

	public void Back(){
		if(m_node != null)
			m_node = m_node.m_pre;
	}

	public ClbDLinkNode GetNode(){
		return m_node;
	}

	/**
	 * Only call this when Valid() is true; a null node throws NullPointerException.
	 */
	public Object GetItem(){
		return m_node.m_data;
	}

	public boolean Valid(){
		return m_node != null;
	}

	public boolean CompareIterToIter(ClbDLinkIterator iter){
		return (m_list == iter.m_list && m_node == iter.m_node);
	}
}
