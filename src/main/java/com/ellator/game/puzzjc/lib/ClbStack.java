/*
 * A fixed-capacity stack of objects backed by an array, with topIndex at -1 when empty. A push
 * onto a full stack is silently dropped. Pop and Peek return null when the stack is empty, so a
 * null result cannot tell an empty stack from a stored null.
 */
package com.ellator.game.puzzjc.lib;

public class ClbStack
{
    public int itemMaxNum;//their number
    public int topIndex;//cur top
    public Object[] items;

    public ClbStack(int maxItemNum) {
        itemMaxNum = maxItemNum;
        topIndex = -1;
        //각 스택 요소의 공간을 생성한 부분
        items = new Object[itemMaxNum];
    }

    public void Push(Object item){

        //스택이 최대 사이즈면 무시
        if(topIndex + 1 == itemMaxNum) return;

        //스택에 푸쉬
        items[ ++topIndex ] = item;
    }

    public Object Pop( ){
        if(topIndex < 0){
            return null;
        }

        return  items[topIndex --];
    }

    public Object Peek( )
    {
        if(topIndex < 0){
            return null;
        }

        return items[topIndex];
    }

    public Object PeekIndex( int index )
    {
        if(index > topIndex)
            return null;

        return items[index];
    }

    public int GetCount( )
    {
        return topIndex + 1;
    }

    public boolean Empty( ){
        return (topIndex < 0);
    }

    public boolean Full( ){
        return (topIndex == itemMaxNum-1);
    }


}
