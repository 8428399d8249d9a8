/*
 * Maps one int index to another through a single map method.
 */
package com.alsania.view;

interface IndexMapper {
    int map(int index);

}
