/*
 * Abstract dialog listener whose cancel callback does nothing unless a subclass overrides it.
 */
package com.mellalin.videoeditor.framegrabber;

public abstract class BaseDialogListener
{


    public void onCancel() {};

}
