/*
 * Binds the profile-entry screen's views, such as the male and female rows, birthday and
 * diabetes-type texts and a done button, to typed fields. inflate creates the layout and delegates
 * to bind, and bind can also wrap a view that is already inflated. bind checks seven required
 * child ids in order and builds the instance around the LinearLayout root only when every one is
 * found, throwing with the first missing id's name otherwise.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityTellUsAboutYouBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button tellUsDone;

  @NonNull
  public final LinearLayout tellUsFemale;

  @NonNull
  public final TextView tellUsFemaleText;

  @NonNull
  public final LinearLayout tellUsMale;

  @NonNull
  public final TextView tellUsMaleText;

  @NonNull
  public final TextView tellUsYourBirthday;

  @NonNull
  public final TextView tellUsYourDiabetesType;

  /**
   * Private, so bind is the only route to an instance and every field passed here has been checked
   * for null.
   */
  private ActivityTellUsAboutYouBinding(@NonNull LinearLayout rootView, @NonNull Button tellUsDone,
      @NonNull LinearLayout tellUsFemale, @NonNull TextView tellUsFemaleText,
      @NonNull LinearLayout tellUsMale, @NonNull TextView tellUsMaleText,
      @NonNull TextView tellUsYourBirthday, @NonNull TextView tellUsYourDiabetesType) {
    this.rootView = rootView;
    this.tellUsDone = tellUsDone;
    this.tellUsFemale = tellUsFemale;
    this.tellUsFemaleText = tellUsFemaleText;
    this.tellUsMale = tellUsMale;
    this.tellUsMaleText = tellUsMaleText;
    this.tellUsYourBirthday = tellUsYourBirthday;
    this.tellUsYourDiabetesType = tellUsYourDiabetesType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the result is detached and the caller must place it in a view tree.
   */
  @NonNull
  public static ActivityTellUsAboutYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false; otherwise addView fails on it.
   */
  @NonNull
  public static ActivityTellUsAboutYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching inside inflate keeps the return value as the layout root, which bind requires;
    // the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_tell_us_about_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTellUsAboutYouBinding bind(@NonNull View rootView) {
    // Keeps the id being searched so that the throw after the block can report it.
    int id;
    missingId: {
      // Stops at the first missing view; for example, with tell_us_male absent, three views are
      // found first, id stays at tell_us_male, and the last three are never searched.
      id = R.id.tell_us_done;
      Button tellUsDone = ViewBindings.findChildViewById(rootView, id);
      if (tellUsDone == null) {
        break missingId;
      }

      id = R.id.tell_us_female;
      LinearLayout tellUsFemale = ViewBindings.findChildViewById(rootView, id);
      if (tellUsFemale == null) {
        break missingId;
      }

      id = R.id.tell_us_female_text;
      TextView tellUsFemaleText = ViewBindings.findChildViewById(rootView, id);
      if (tellUsFemaleText == null) {
        break missingId;
      }

      id = R.id.tell_us_male;
      LinearLayout tellUsMale = ViewBindings.findChildViewById(rootView, id);
      if (tellUsMale == null) {
        break missingId;
      }

      id = R.id.tell_us_male_text;
      TextView tellUsMaleText = ViewBindings.findChildViewById(rootView, id);
      if (tellUsMaleText == null) {
        break missingId;
      }

      id = R.id.tell_us_your_birthday;
      TextView tellUsYourBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tellUsYourBirthday == null) {
        break missingId;
      }

      id = R.id.tell_us_your_diabetes_type;
      TextView tellUsYourDiabetesType = ViewBindings.findChildViewById(rootView, id);
      if (tellUsYourDiabetesType == null) {
        break missingId;
      }

      // Runs only after all seven lookups returned a view; the cast requires a LinearLayout root.
      return new ActivityTellUsAboutYouBinding((LinearLayout) rootView, tellUsDone, tellUsFemale,
          tellUsFemaleText, tellUsMale, tellUsMaleText, tellUsYourBirthday, tellUsYourDiabetesType);
    }
    // Looks up the resource name of the failing id for a readable error, then throws rather than
    // return a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
