/*
 * One link of ClbDLink holding an Object and its next and previous neighbours; InsertAfter and
 * InsertBefore splice a new node in beside this one, and DeLink joins the neighbours around it.
 */
package com.ellator.game.puzzjc.lib;

public class ClbDLinkNode{
	public ClbDLinkNode m_next;
	public ClbDLinkNode m_pre;
	public Object 		m_data;

	/**
	 * The node's own m_next and m_pre stay set after unlinking.
	 */
	public void DeLink(){
		if(m_pre != null) m_pre.m_next = m_next;
		if(m_next != null) m_next.m_pre = m_pre;
	}

	public void InsertAfter(Object data){
		ClbDLinkNode newnext = new ClbDLinkNode();
		newnext.m_data = data;
		newnext.m_next = m_next;
		newnext.m_pre = this;
		if(m_next != null) m_next.m_pre = newnext;
		m_next = newnext;
	}

	public void InsertBefore(Object data){
		ClbDLinkNode newpre = new ClbDLinkNode();
		newpre.m_data = data;
		newpre.m_next = this;
		newpre.m_pre = m_pre;
		if(m_pre != null) m_pre.m_next = newpre;
		m_pre = newpre;
	}
}
