/*
 * Declares one method that takes an int position and returns an int index.
 */
package com.alsania.view;

public interface IndexMapper2
{

    int mapIndex( int pos);

}
