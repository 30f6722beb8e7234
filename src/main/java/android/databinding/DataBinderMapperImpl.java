/*
 * Picks the concrete binding class for a root view and maps between layout tags, layout ids and
 * binding property names. It covers eight layouts, each with default, large and xlarge variants.
 * getDataBinder reads the view's tag, which names the resource folder and layout, and builds the
 * matching variant. getLayoutId turns such a tag back into its layout id, and convertBrIdToString
 * turns a numeric id into a property name through a fixed array. The methods share no mutable
 * state and agree only through the same tag strings and layout ids, so a new layout or variant
 * needs matching entries in both switch statements.
 */
package android.databinding;

import android.view.View;

import com.zenvalin.magazine.R;

/**
 * Stateless mapper: every call works from its arguments and constant tables alone, so one instance
 * can serve any number of views.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // The layout id selects the layout family and the view tag selects the variant within it; a
    // tag belonging to another layout is rejected rather than matched across families.
    switch(layoutId) {
      case R.layout.activity_shelf:
        // A missing tag throws here, before any string comparison, so a null tag never reaches the
        // variant checks.
        if(view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Tags are compared with the literal as receiver. For tag "layout-xlarge/activity_shelf_0"
        // this test is true, the next one matches and the xlarge class is built.
        if(!"layout/activity_shelf_0".equals(view.getTag())) {
          if("layout-xlarge/activity_shelf_0".equals(view.getTag())) {
            return new com.zenvalin.magazine.databinding.ActivityShelfBindingXlargeImpl(bindingComponent, view);
          } else {
            if("layout-large/activity_shelf_0".equals(view.getTag())) {
              return new com.zenvalin.magazine.databinding.ActivityShelfBindingLargeImpl(bindingComponent, view);
            } else {
              // Reached when the tag is non-null but names none of the three variants, for example
              // "layout-small/activity_shelf_0"; the message includes the tag received.
              throw new IllegalArgumentException("The tag for activity_shelf is invalid. Received: " + view.getTag());
            }
          }
        } else {
          return new com.zenvalin.magazine.databinding.ActivityShelfBindingImpl(bindingComponent, view);
        }
      case R.layout.app_bar_shelf:
        if(view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/app_bar_shelf_0".equals(view.getTag())) {
          if("layout-xlarge/app_bar_shelf_0".equals(view.getTag())) {
            return new com.zenvalin.magazine.databinding.AppBarShelfBindingXlargeImpl(bindingComponent, view);
          } else {
            if("layout-large/app_bar_shelf_0".equals(view.getTag())) {
              return new com.zenvalin.magazine.databinding.AppBarShelfBindingLargeImpl(bindingComponent, view);
            } else {
              throw new IllegalArgumentException("The tag for app_bar_shelf is invalid. Received: " + view.getTag());
            }
          }
        } else {
          return new com.zenvalin.magazine.databinding.AppBarShelfBindingImpl(bindingComponent, view);
        }
      // The large variant is tested before xlarge here, unlike the two cases above; since the
      // three tags are distinct strings, the order changes no result.
      case R.layout.content_shelf:
        if(view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/content_shelf_0".equals(view.getTag())) {
          if("layout-large/content_shelf_0".equals(view.getTag())) {
            return new com.zenvalin.magazine.databinding.ContentShelfBindingLargeImpl(bindingComponent, view);
          } else {
            if("layout-xlarge/content_shelf_0".equals(view.getTag())) {
              return new com.zenvalin.magazine.databinding.ContentShelfBindingXlargeImpl(bindingComponent, view);
            } else {
              throw new IllegalArgumentException("The tag for content_shelf is invalid. Received: " + view.getTag());
            }
          }
        } else {
          return new com.zenvalin.magazine.databinding.ContentShelfBindingImpl(bindingComponent, view);
        }
      case R.layout.view_header_shelf:
        if(view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Here the large tag is tested first, so the large class is returned from the else branch
        // at the end of this case instead of from the inner checks.
        if(!"layout-large/view_header_shelf_0".equals(view.getTag())) {
          if("layout/view_header_shelf_0".equals(view.getTag())) {
            return new com.zenvalin.magazine.databinding.ViewHeaderShelfBindingImpl(bindingComponent, view);
          } else {
            if("layout-xlarge/view_header_shelf_0".equals(view.getTag())) {
              return new com.zenvalin.magazine.databinding.ViewHeaderShelfBindingXlargeImpl(bindingComponent, view);
            } else {
              throw new IllegalArgumentException("The tag for view_header_shelf is invalid. Received: " + view.getTag());
            }
          }
        } else {
          return new com.zenvalin.magazine.databinding.ViewHeaderShelfBindingLargeImpl(bindingComponent, view);
        }
      case R.layout.view_issue_cell_large:
        if(view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Same shape as view_header_shelf: a large tag goes to the final else, and default and
        // xlarge tags are sorted out in the inner tests.
        if(!"layout-large/view_issue_cell_large_0".equals(view.getTag())) {
          if("layout/view_issue_cell_large_0".equals(view.getTag())) {
            return new com.zenvalin.magazine.databinding.ViewIssueCellLargeBindingImpl(bindingComponent, view);
          } else {
            if("layout-xlarge/view_issue_cell_large_0".equals(view.getTag())) {
              return new com.zenvalin.magazine.databinding.ViewIssueCellLargeBindingXlargeImpl(bindingComponent, view);
            } else {
              throw new IllegalArgumentException("The tag for view_issue_cell_large is invalid. Received: " + view.getTag());
            }
          }
        } else {
          return new com.zenvalin.magazine.databinding.ViewIssueCellLargeBindingLargeImpl(bindingComponent, view);
        }
      case R.layout.view_issue_cell_preview:
        if(view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout/view_issue_cell_preview_0".equals(view.getTag())) {
          if("layout-xlarge/view_issue_cell_preview_0".equals(view.getTag())) {
            return new com.zenvalin.magazine.databinding.ViewIssueCellPreviewBindingXlargeImpl(bindingComponent, view);
          } else {
            if("layout-large/view_issue_cell_preview_0".equals(view.getTag())) {
              return new com.zenvalin.magazine.databinding.ViewIssueCellPreviewBindingLargeImpl(bindingComponent, view);
            } else {
              throw new IllegalArgumentException("The tag for view_issue_cell_preview is invalid. Received: " + view.getTag());
            }
          }
        } else {
          return new com.zenvalin.magazine.databinding.ViewIssueCellPreviewBindingImpl(bindingComponent, view);
        }
      case R.layout.view_issue_cell_simple:
        if(view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Every case still tests all three tags; the order differs only in which variant is
        // returned from which branch.
        if(!"layout-large/view_issue_cell_simple_0".equals(view.getTag())) {
          if("layout-xlarge/view_issue_cell_simple_0".equals(view.getTag())) {
            return new com.zenvalin.magazine.databinding.ViewIssueCellSimpleBindingXlargeImpl(bindingComponent, view);
          } else {
            if("layout/view_issue_cell_simple_0".equals(view.getTag())) {
              return new com.zenvalin.magazine.databinding.ViewIssueCellSimpleBindingImpl(bindingComponent, view);
            } else {
              throw new IllegalArgumentException("The tag for view_issue_cell_simple is invalid. Received: " + view.getTag());
            }
          }
        } else {
          return new com.zenvalin.magazine.databinding.ViewIssueCellSimpleBindingLargeImpl(bindingComponent, view);
        }
      case R.layout.view_issue_cell_small:
        if(view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
        if(!"layout-large/view_issue_cell_small_0".equals(view.getTag())) {
          if("layout/view_issue_cell_small_0".equals(view.getTag())) {
            return new com.zenvalin.magazine.databinding.ViewIssueCellSmallBindingImpl(bindingComponent, view);
          } else {
            if("layout-xlarge/view_issue_cell_small_0".equals(view.getTag())) {
              return new com.zenvalin.magazine.databinding.ViewIssueCellSmallBindingXlargeImpl(bindingComponent, view);
            } else {
              throw new IllegalArgumentException("The tag for view_issue_cell_small is invalid. Received: " + view.getTag());
            }
          }
        } else {
          return new com.zenvalin.magazine.databinding.ViewIssueCellSmallBindingLargeImpl(bindingComponent, view);
        }
      }
    // A layout id not listed in the switch returns null instead of throwing, so callers must
    // handle a null binding.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // No layout here is bound from several root views, so this overload returns null for every
    // layout id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null returns 0, the same value as a tag that matches nothing, so callers cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    // Switching on String.hashCode narrows the tag to at most one candidate per case. The equals
    // check inside each case then confirms the match, because two different strings can share a
    // hash code.
    final int code = tag.hashCode();
    switch(code) {
      // If the hash matches but the string differs, the case breaks out and the method falls
      // through to return 0.
      case 2080754530: {
        if(tag.equals("layout-large/content_shelf_0")) {
            return com.zenvalin.magazine.R.layout.content_shelf;
        }
        break;
      }
      case -1502195646: {
        if(tag.equals("layout-xlarge/view_header_shelf_0")) {
            return com.zenvalin.magazine.R.layout.view_header_shelf;
        }
        break;
      }
      // The default, large and xlarge tags of one layout map to the same layout id, so this
      // direction loses the variant.
      case 906422992: {
        if(tag.equals("layout/content_shelf_0")) {
            return com.zenvalin.magazine.R.layout.content_shelf;
        }
        break;
      }
      case -33027748: {
        if(tag.equals("layout-large/view_issue_cell_simple_0")) {
            return com.zenvalin.magazine.R.layout.view_issue_cell_simple;
        }
        break;
      }
      case 585633861: {
        if(tag.equals("layout-large/app_bar_shelf_0")) {
            return com.zenvalin.magazine.R.layout.app_bar_shelf;
        }
        break;
      }
      case -420093906: {
        if(tag.equals("layout/view_issue_cell_preview_0")) {
            return com.zenvalin.magazine.R.layout.view_issue_cell_preview;
        }
        break;
      }
      case -597790415: {
        if(tag.equals("layout-xlarge/view_issue_cell_small_0")) {
            return com.zenvalin.magazine.R.layout.view_issue_cell_small;
        }
        break;
      }
      case -501082245: {
        if(tag.equals("layout/app_bar_shelf_0")) {
            return com.zenvalin.magazine.R.layout.app_bar_shelf;
        }
        break;
      }
      case -1990055956: {
        if(tag.equals("layout/view_header_shelf_0")) {
            return com.zenvalin.magazine.R.layout.view_header_shelf;
        }
        break;
      }
      case -1402088211: {
        if(tag.equals("layout-large/view_header_shelf_0")) {
            return com.zenvalin.magazine.R.layout.view_header_shelf;
        }
        break;
      }
      case -1652360517: {
        if(tag.equals("layout/view_issue_cell_large_0")) {
            return com.zenvalin.magazine.R.layout.view_issue_cell_large;
        }
        break;
      }
      case 1853424841: {
        if(tag.equals("layout-large/view_issue_cell_large_0")) {
            return com.zenvalin.magazine.R.layout.view_issue_cell_large;
        }
        break;
      }
      case 1548917503: {
        if(tag.equals("layout-large/activity_shelf_0")) {
            return com.zenvalin.magazine.R.layout.activity_shelf;
        }
        break;
      }
      case 831832623: {
        if(tag.equals("layout-xlarge/content_shelf_0")) {
            return com.zenvalin.magazine.R.layout.content_shelf;
        }
        break;
      }
      case 1060565837: {
        if(tag.equals("layout-large/view_issue_cell_preview_0")) {
            return com.zenvalin.magazine.R.layout.view_issue_cell_preview;
        }
        break;
      }
      case -335831558: {
        if(tag.equals("layout-xlarge/app_bar_shelf_0")) {
            return com.zenvalin.magazine.R.layout.app_bar_shelf;
        }
        break;
      }
      case 35390595: {
        if(tag.equals("layout-xlarge/view_issue_cell_preview_0")) {
            return com.zenvalin.magazine.R.layout.view_issue_cell_preview;
        }
        break;
      }
      case -1121312191: {
        if(tag.equals("layout-xlarge/view_issue_cell_simple_0")) {
            return com.zenvalin.magazine.R.layout.view_issue_cell_simple;
        }
        break;
      }
      case -1685623328: {
        if(tag.equals("layout-xlarge/activity_shelf_0")) {
            return com.zenvalin.magazine.R.layout.activity_shelf;
        }
        break;
      }
      case 2017876717: {
        if(tag.equals("layout-xlarge/view_issue_cell_large_0")) {
            return com.zenvalin.magazine.R.layout.view_issue_cell_large;
        }
        break;
      }
      case -781396849: {
        if(tag.equals("layout/view_issue_cell_small_0")) {
            return com.zenvalin.magazine.R.layout.view_issue_cell_small;
        }
        break;
      }
      case 4934307: {
        if(tag.equals("layout-large/view_issue_cell_small_0")) {
            return com.zenvalin.magazine.R.layout.view_issue_cell_small;
        }
        break;
      }
      case -2099310819: {
        if(tag.equals("layout/view_issue_cell_simple_0")) {
            return com.zenvalin.magazine.R.layout.view_issue_cell_simple;
        }
        break;
      }
      case -355872284: {
        if(tag.equals("layout/activity_shelf_0")) {
            return com.zenvalin.magazine.R.layout.activity_shelf;
        }
        break;
      }
    }
    // Any non-null tag that is not one of the 24 listed strings ends here with 0.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Stays null unless localId is a valid index, so an out-of-range id yields null instead of an
    // ArrayIndexOutOfBoundsException.
    String tmpVal = null;
    // sKeys holds 36 names. localId 1 gives "accessToken", localId 35 gives "shelfImageRepeat",
    // and 36 or -1 gives null.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
        tmpVal = InnerBrLookup.sKeys[localId];
    }
    return tmpVal;
  }

  /**
   * Holds the id-to-name table in a nested class, so the array is built only when
   * convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * An entry's position is its id: index 0 is "_all" and the rest follow in alphabetical order.
     * Inserting, removing or reordering an entry shifts the name returned for every id after it.
     */
    static String[] sKeys = new String[]{
        "_all",
        "accessToken",
        "appActionButtonBackgroundColor",
        "appActionButtonTitleColor",
        "appArchiveButtonBackgroundColor",
        "appArchiveButtonTitleColor",
        "appBannerBackgroundColor",
        "appBannerImage",
        "appBannerImageSize",
        "appBanners",
        "appIcon",
        "appId",
        "appIssueCellBackgroundColor",
        "appIssueCellType",
        "appIssueCoverBackgroundColor",
        "appIssueInfoColor",
        "appIssueTitleColor",
        "appNavBackgroundColor",
        "appNavButtonColor",
        "appNavTitleColor",
        "appPreviewBackgroundColor",
        "appPreviewInfoColor",
        "appPreviewTitleColor",
        "appShelfColorBottom",
        "appShelfColorTop",
        "appShelfImage",
        "appSubscribeButtonBackgroundColor",
        "appSubscribeButtonTitleColor",
        "appSubscriptions",
        "bundle",
        "emailReplyTo",
        "emailSenderName",
        "featureGraphic",
        "gradientDrawable",
        "hash",
        "shelfImageRepeat"};
  }
}
