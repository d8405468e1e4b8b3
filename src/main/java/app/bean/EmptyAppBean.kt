/*
 * Grid cell that holds no app and passes only 3 to GridItem.
 */
package app.bean

import app.layout.GridItem

data class EmptyAppBean(var dragged:Boolean = false)
    : GridItem(3){
}
