package com.github.valrelia.svg.support;

public final class R {

    private R() {

    }

    public static final class attr {
        public static final int svgAlpha = 2130969698;
        public static final int svgHeight = 2130969700;
        public static final int topSvgAlpha = 2130969831;
        public static final int topSvgHeight = 2130969833;
        public static final int rightSvgAlpha = 2130969561;
        public static final int leftSvgRotation = 2130969061;
        public static final int bottomSvgRotation = 2130968681;
        public static final int svgColor = 2130969699;
        public static final int leftSvgWidth = 2130969062;
        public static final int leftSvgColor = 2130969059;
        public static final int bottomSvgAlpha = 2130968678;
        public static final int svgRotation = 2130969701;
        public static final int rightSvgWidth = 2130969565;
        public static final int svgWidth = 2130969702;
        public static final int rightSvgRotation = 2130969564;
        public static final int bottomSvgHeight = 2130968680;
        public static final int bottomSvgWidth = 2130968682;
        public static final int leftSvgHeight = 2130969060;
        public static final int rightSvgHeight = 2130969563;
        public static final int bottomSvgColor = 2130968679;
        public static final int rightSvgColor = 2130969562;
        public static final int topSvgRotation = 2130969834;
        public static final int topSvgWidth = 2130969835;
        public static final int leftSvgAlpha = 2130969058;
        public static final int topSvgColor = 2130969832;

        private attr() {

        }
    }

    public static final class styleable {
        public static final int[] SVGView = new int[] {
                attr.svgAlpha,
                attr.svgColor,
                attr.svgHeight,
                attr.svgRotation,
                attr.svgWidth
        };
        public static final int SVGView_svgAlpha = 0;
        public static final int SVGView_svgColor = 1;
        public static final int SVGView_svgHeight = 2;
        public static final int SVGView_svgRotation = 3;
        public static final int SVGView_svgWidth = 4;

        public static final int[] SVGCompoundView = new int[] {
                attr.bottomSvgAlpha,
                attr.bottomSvgColor,
                attr.bottomSvgHeight,
                attr.bottomSvgRotation,
                attr.bottomSvgWidth,
                attr.leftSvgAlpha,
                attr.leftSvgColor,
                attr.leftSvgHeight,
                attr.leftSvgRotation,
                attr.leftSvgWidth,
                attr.rightSvgAlpha,
                attr.rightSvgColor,
                attr.rightSvgHeight,
                attr.rightSvgRotation,
                attr.rightSvgWidth,
                attr.topSvgAlpha,
                attr.topSvgColor,
                attr.topSvgHeight,
                attr.topSvgRotation,
                attr.topSvgWidth
        };
        public static final int SVGCompoundView_bottomSvgAlpha = 0;
        public static final int SVGCompoundView_bottomSvgColor = 1;
        public static final int SVGCompoundView_bottomSvgHeight = 2;
        public static final int SVGCompoundView_bottomSvgRotation = 3;
        public static final int SVGCompoundView_bottomSvgWidth = 4;
        public static final int SVGCompoundView_leftSvgAlpha = 5;
        public static final int SVGCompoundView_leftSvgColor = 6;
        public static final int SVGCompoundView_leftSvgHeight = 7;
        public static final int SVGCompoundView_leftSvgRotation = 8;
        public static final int SVGCompoundView_leftSvgWidth = 9;
        public static final int SVGCompoundView_rightSvgAlpha = 10;
        public static final int SVGCompoundView_rightSvgColor = 11;
        public static final int SVGCompoundView_rightSvgHeight = 12;
        public static final int SVGCompoundView_rightSvgRotation = 13;
        public static final int SVGCompoundView_rightSvgWidth = 14;
        public static final int SVGCompoundView_topSvgAlpha = 15;
        public static final int SVGCompoundView_topSvgColor = 16;
        public static final int SVGCompoundView_topSvgHeight = 17;
        public static final int SVGCompoundView_topSvgRotation = 18;
        public static final int SVGCompoundView_topSvgWidth = 19;

        private styleable() {

        }
    }

}
