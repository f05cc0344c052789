/*
 * Copies data between a model object and a view tree by matching each view's tag string to a name.
 * setObject2UI reads the model's declared fields by reflection. Through setViewText it writes each
 * non-null value's text into every view whose tag equals the field name. getChildView and
 * getViewText walk the other way and turn tagged views into key and value pairs. Both walks
 * recurse into nested ViewGroups, but isGroupView makes a Spinner a leaf.
 */
package com.renlanor.liantong.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.renlanor.liantong.model.KeyPair;

import java.lang.reflect.Field;
import java.util.Map;

public class EntityFactory {
	public final static String TAG=EntityFactory.class.getSimpleName();
	
	public static void setObject2UI(ViewGroup viewGroup,Object model){
		// getDeclaredFields returns only the fields declared on the model's own class, including
		// private and static ones, and no inherited ones.
		Class<?> clazz=model.getClass();
		Field fields[]=clazz.getDeclaredFields();
		for(int i=0;i<fields.length;i++){	
			String fieldName=fields[i].getName();
			fields[i].setAccessible(true);
			String value=null;
			try {
				Object fieldValue=fields[i].get(model);
				// Null fields yield no value, so the views tagged with their names keep their
				// current content.
				if(fieldValue!=null){
					value=fieldValue.toString();
				}
				
			} catch (IllegalArgumentException e) {
				Log.e(clazz.getSimpleName(), e.getMessage(), e);
			} catch (IllegalAccessException e) {
				Log.e(clazz.getSimpleName(), e.getMessage(), e);
			}
			if(value!=null){
				// Example: a field plate = "A1" puts "A1" into every view tagged "plate", not just
				// the first one found.
				setViewText(viewGroup,fieldName,value);
			}
		}			
	}
	
	@SuppressWarnings("deprecation")
	private static void setViewText(ViewGroup viewGroup,String tag,String value){
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			if(view!=null){
			
				// A Spinner is a ViewGroup, but here it is matched as a leaf, so its tag is
				// compared instead of its children being searched.
				if(view instanceof ViewGroup&&!isGroupView(view)){			
					setViewText(((ViewGroup) view), tag, value);
				}else{
					if(view.getTag()!=null&&tag.equals(view.getTag().toString())){
						setViewText(view, value);
					}
				}
			}
		}
	}
	
	private static void setViewText(View view,String text){
		// Order matters: RadioButton and CheckBox extend TextView, so they are tested before it,
		// and EditText, also a TextView, is handled by the TextView branch. A RadioButton is
		// checked whatever the text; a CheckBox is checked only for "1".
		if(view instanceof Spinner){
			// Adapter items must be KeyPair; the first one whose key equals text is selected, and
			// if none matches the selection stays as it was.
			int count=((Spinner)view).getAdapter().getCount();
			for(int i=0;i<count;i++){
				KeyPair pair=(KeyPair)((Spinner)view).getAdapter().getItem(i);
				if(pair.getKey().equals(text)){
					((Spinner)view).setSelection(i);
					break;
				}
			}
				
		}else if(view instanceof RadioButton){
			((RadioButton)view).setChecked(true);
		}else if(view instanceof CheckBox){
			((CheckBox)view).setChecked(text.equals("1"));
		}else if(view instanceof TextView){
			((TextView)view).setText(text);
		}else if(view instanceof EditText){
			((EditText)view).setText(text);
		}
		
	}
	
	private static void getChildView(View viewGroup, Map<String,Object> entity){
        if(viewGroup instanceof ViewGroup){
            int childSize = ((ViewGroup) viewGroup).getChildCount();
            for(int i=0; i<childSize; i++){
                View v = ((ViewGroup) viewGroup).getChildAt(i);
                int viewGroupVisible = viewGroup.getVisibility();
                int viewGroupID = viewGroup.getId();
                // The parent's visibility is checked before each child, so a GONE or INVISIBLE
                // group contributes nothing.
                if(viewGroupVisible==View.GONE||viewGroupVisible==View.INVISIBLE){
                    break;
                }
                if(v instanceof ViewGroup&&!isGroupView(v)){
                    getChildView(v, entity);
                }else{
                    // Views with no tag or a blank tag are skipped.
                    if(v.getTag()==null || v.getTag().toString().trim().length()==0 ){
                        continue;
                    }
                    String textString[] = getViewText(v, v.getTag().toString());
                    if(textString != null){
                    	String key = textString[0];
                        String value = textString[1];
                        StringBuffer sb = new StringBuffer();
                        String tagContent = "";
                        if(v instanceof CheckBox){
                        	if(!value.equals("")){
                                if(tagContent!=null &&(!tagContent.equals(""))){
                                    sb.append(tagContent).append(",").append(value);
                                }else{
                                    sb.append(value);
                                }
                            }
                            sb.toString();
                        }
                    }
                }
            }
        }else{
            if(viewGroup.getTag()==null || viewGroup.getTag().toString().trim().length()==0 ){
                return;
            }
            int viewGroupVisible = viewGroup.getVisibility();
            if(viewGroupVisible==View.GONE||viewGroupVisible==View.INVISIBLE){
                return;
            }
            getViewText(viewGroup, viewGroup.getTag().toString());
        }
    }
	
	/**
	 * Only a Spinner counts as a leaf here, even though it is a ViewGroup.
	 */
	private static boolean isGroupView(View v) {
        if(v instanceof Spinner){
            return true;
        }
        return false;
    }
	
	/**
	 * Returns a {key, value} pair, or null for an unchecked RadioButton so that callers skip it.
	 */
	private static String[] getViewText(View v, String tagContent){
        // Default pair for views of other types and for a Spinner with no selection.
        String objs[] = {"",""};
        if(v instanceof Spinner){
        	Object object = ((Spinner)v).getSelectedItem();
        	if(object != null){
        		KeyPair pair=(KeyPair)object;      
                objs  = new String[]{tagContent, pair.getKey().toString() };        	
        	}
            
        }else if(v instanceof CheckBox){
            // The CheckBox must sit two levels below a TableLayout, for example inside a TableRow.
            // The key is the table's tag, and the value is the box's own tag when checked, else
            // empty.
            TableLayout tableLayout = ((TableLayout)v.getParent().getParent());
            if(((CheckBox)v).isChecked()){
                objs = new String[]{tableLayout.getTag().toString(), v.getTag().toString()};
            }else{
                objs = new String[]{tableLayout.getTag().toString(), ""};
            }
        }else if(v instanceof RadioButton){
            if(((RadioButton)v).isChecked()){
                // A checked RadioButton reports its RadioGroup's tag as the key and its own tag as
                // the value.
                RadioGroup rg = ((RadioGroup)v.getParent());
                objs = new String[]{rg.getTag().toString(), v.getTag().toString()};
            }else{
                objs = null;
            }
        }else if(v instanceof TextView){
            objs = new String[]{tagContent, ((TextView)v).getText().toString()};
        }else if(v instanceof EditText){
            objs = new String[]{tagContent, ((EditText)v).getText().toString()};
        }
        return objs;
    }
	
	
	@SuppressWarnings({ "unused", "deprecation" })
	private static View getViewById(String id,View view){
		int _temid=view.getResources().getIdentifier("TextView01", "id", "wa_keng.code");
		return view.findViewById(_temid);
	}
}
