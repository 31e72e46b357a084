/*
 * Doubly linked list of Object items with a head, a tail and a count, built from ClbDLinkNode and
 * walked with ClbDLinkIterator. Inserts and removes go through the node's own link helpers and
 * then patch m_head, m_tail and m_count. An iterator on a null node makes InsertAfter append and
 * InsertBefore prepend.
 */
package com.ellator.game.puzzjc.lib;

public class ClbDLink {
	public int m_count;
	public ClbDLinkNode m_head;
	public ClbDLinkNode m_tail;

	public void Append(Object data){
		// An empty list gets one node that is both head and tail.
		if(m_head == null){
			m_head = m_tail = new ClbDLinkNode();
			m_head.m_data = data;
			m_head.m_next = m_head.m_pre = null;
		}
		else{
			m_tail.InsertAfter(data);
			m_tail = m_tail.m_next;
		}
		++m_count;
	}

	public void Prepend(Object data){
		if(m_head == null){
			m_head = m_tail = new ClbDLinkNode();
			m_head.m_data = data;
			m_head.m_next = m_head.m_pre = null;
		}
		else{
			m_head.InsertBefore(data);
			m_head = m_head.m_pre;
		}
		++m_count;
	}

	public void RemoveHead(){
		if(m_head != null){
			ClbDLinkNode t = m_head.m_next;
			m_head = null;
			m_head = t;
			if(m_head == null){
				m_tail = null;
			}
			else{
				m_head.m_pre = null;
			}
			--m_count;
		}
	}

	public void RemoveTail(){
		if(m_tail != null){
			ClbDLinkNode t = m_tail.m_pre;
			m_tail = null;
			m_tail = t;
			if(m_tail == null){
				m_head = null;
			}
			else{
				m_tail.m_next = null;
			}
			--m_count;
		}
	}

	public void InsertAfter(ClbDLinkIterator iter, Object data){
		if(iter.m_node != null){
			iter.m_node.InsertAfter(data);
			if(iter.m_node == m_tail)
				m_tail = m_tail.m_next;
			++m_count;
		}
		else{
			Append(data);
		}
	}

	public void InsertBefore(ClbDLinkIterator iter, Object data){
		if(iter.m_node != null){
			iter.m_node.InsertBefore(data);
			if(iter.m_node == m_head){
				m_head = m_head.m_pre;
			}
			++m_count;
		}
		else{
			Prepend(data);
		}
	}

	public void Remove(ClbDLinkIterator iter){
		if(iter.m_node == null) return;
		ClbDLinkNode target = iter.m_node;
		if(target == m_head){
			m_head = m_head.m_next;
		}
		else if(target == m_tail){
			m_tail = m_tail.m_pre;
		}
		// k is the caller's iterator itself, so Remove leaves it on the following node (or invalid
		// at the end) and a loop can keep going without calling Forth.
		ClbDLinkIterator k = iter;
		k.Forth();
		target.DeLink();
		// A single-node list takes only the head branch above, so the tail is cleared here once
		// head is null.
		if(m_head == null){
			m_tail = null;
		}
		--m_count;
	}

	public ClbDLinkIterator GetIterator(){
		return new ClbDLinkIterator(this, m_head);
	}
}
